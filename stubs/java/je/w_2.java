/* Stand-in for the image loader (Picasso-style: instance d(), load e(url), blocking get b()) that
 * FirebaseMessageReceiver uses for a push's image; it fetches the image over HTTP and decodes it. */
package je;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class w_2 {
    private static final w_2 INSTANCE = new w_2();

    public static w_2 d() {
        return INSTANCE;
    }

    public Request e(String url) {
        return new Request(url);
    }

    public static final class Request {
        public final String url;

        Request(String url) {
            this.url = url;
        }

        /**
         * This stub fetches on whatever thread calls it, while Picasso's RequestCreator.get throws
         * IllegalStateException when called on the main thread.
         */
        public Bitmap b() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("Not an image: " + url);
                }
                return bitmap;
            } finally {
                connection.disconnect();
            }
        }
    }
}
