package gradient;

import java.util.List;

/** Stand-in for androidx.core's private GradientColorInflaterCompat.ColorStops: colors and their offsets. */
public final class ColorStops {
    public final int[] colors;
    public final float[] offsets;

    public ColorStops(List<Integer> colorsList, List<Float> offsetsList) {
        colors = new int[colorsList.size()];
        // The offsets array is sized by offsetsList here, while androidx's ColorStops sizes both
        // arrays by the color count, so a longer offset list leaves trailing 0.0f slots in this
        // stub.
        offsets = new float[offsetsList.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = colorsList.get(i);
            offsets[i] = offsetsList.get(i);
        }
    }

    public ColorStops(int startColor, int endColor) {
        colors = new int[]{startColor, endColor};
        offsets = new float[]{0.0f, 1.0f};
    }

    public ColorStops(int startColor, int centerColor, int endColor) {
        colors = new int[]{startColor, centerColor, endColor};
        offsets = new float[]{0.0f, 0.5f, 1.0f};
    }
}
