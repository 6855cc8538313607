/* Stand-in for media3's DefaultRenderersFactory under the name app.core.DispatchHolder's merged download code uses. */
package render;

import android.content.Context;

import androidx.media3.exoplayer.DefaultRenderersFactory;

public class RenderersProvider extends DefaultRenderersFactory {
    public RenderersProvider(Context context) {
        super(context);
    }
}
