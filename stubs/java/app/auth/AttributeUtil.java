// Stand-in for androidx.core's internal TypedArrayUtils under the name the merged gradient-colour code uses.
package app.auth;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.res.TypedArrayUtils;

import org.xmlpull.v1.XmlPullParser;

/** Stand-in for androidx.core's internal TypedArrayUtils under the name the merged gradient-colour code uses. */
public final class AttributeUtil {
    private AttributeUtil() {
    }

    public static TypedArray obtainAttributes(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        return TypedArrayUtils.obtainAttributes(res, theme, set, attrs);
    }

    public static float getNamedFloat(TypedArray a, XmlPullParser parser, String name, int resId, float defaultValue) {
        return TypedArrayUtils.getNamedFloat(a, parser, name, resId, defaultValue);
    }

    public static int getNamedInt(TypedArray a, XmlPullParser parser, String name, int resId, int defaultValue) {
        return TypedArrayUtils.getNamedInt(a, parser, name, resId, defaultValue);
    }

    public static boolean hasAttribute(XmlPullParser parser, String name) {
        return TypedArrayUtils.hasAttribute(parser, name);
    }
}
