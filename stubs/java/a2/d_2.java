/* Stand-in for ExoPlayer's DRM session as the merged provisioning branch of app.auth.CategoryCache uses it. */
package a2;

import android.os.Handler;

public class d_2 {
    public h_2 b;
    public Handler s;
    public x_2 y;

    public void l(int errorCode, Exception e) {
    }
}
