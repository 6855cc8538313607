package callback;

import util.ValueConsumer;

/** Stand-in for media3's SpannedData removal callback (a Consumer of the replaced value). */
public interface EntryCallback extends ValueConsumer {
}
