/* Stand-in for Glide's ImageReader (package-private there) as the merged image-reader branch of app.auth.StreamImageReader implements it. */
package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;

public interface ImageSource {
    Bitmap decodeBitmap(BitmapFactory.Options options);

    void fixMarkLimits();

    int getOrientation() throws IOException;

    ImageHeaderParser.ImageType getImageType() throws IOException;
}
