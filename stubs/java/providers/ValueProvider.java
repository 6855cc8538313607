package providers;

/** Stand-in for media3's SampleStream readiness as an always-ready stream answers it. */
public interface ValueProvider {
    boolean isReady();
}
