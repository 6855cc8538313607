/* Stand-in for ExoPlayer's Extractor (merged extension branch of app.auth.ResponseFetcher). */
package o2;

public interface o_2 {
}
