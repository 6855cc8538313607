/* Stand-in for ExoPlayer's DRM provision request (merged branch of app.auth.CategoryCache). */
package a2;

/**
 * No data or URL, unlike ExoMediaDrm's request.
 */
public class x_2 {
}
