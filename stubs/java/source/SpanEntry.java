package source;

/** Stand-in for a media3 SpannedData value. */
public class SpanEntry {
}
