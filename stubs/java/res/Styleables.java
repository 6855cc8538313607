/* Stand-in for androidx.core's R.styleable attribute arrays under the names app.ui.ColorSpec's merged gradient-inflation code uses. */
package res;

public final class Styleables {
    private Styleables() {
    }

    public static final int[] GRADIENT_COLOR = androidx.core.R.styleable.GradientColor;
    public static final int[] GRADIENT_COLOR_ITEM = androidx.core.R.styleable.GradientColorItem;
}
