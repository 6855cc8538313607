/*
 * Loads the poppins_medium font resource for text built in code. Each call asks Resources afresh,
 * and no cache is kept here.
 */
package fonts;

import android.content.res.Resources;
import android.graphics.Typeface;

import com.sysavex.b2c.R;

/** The typeface of texts the app builds in code (messages, tabs, placeholders): the app's font. */
public final class FontLoader {
    private FontLoader() {
    }

    public static Typeface getTypeface(Resources resources) {
        // Resources.getFont needs API 26 and throws NotFoundException when the resource is
        // missing.
        return resources.getFont(R.font.poppins_medium);
    }

    /** The same typeface, under the name EventClickListener calls. */
    public static Typeface load(Resources resources) {
        return getTypeface(resources);
    }
}
