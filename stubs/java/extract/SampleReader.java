package extract;

/** Stand-in for media3's package-private Matroska VarintReader role. */
public interface SampleReader {
}
