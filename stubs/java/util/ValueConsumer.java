package util;

/** Stand-in for media3's Consumer as SpannedData uses it. */
public interface ValueConsumer {
    void accept(Object value);
}
