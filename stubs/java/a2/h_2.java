/* Stand-in for ExoPlayer's DRM session manager as the merged provisioning branch of app.auth.CategoryCache uses it (h(): the provision request). */
package a2;

public class h_2 {
    public x_2 h() {
        return new x_2();
    }
}
