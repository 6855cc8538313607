package compat;

import java.util.WeakHashMap;

/** Stand-in for androidx.core ViewCompat's package-private map of views to their running animators. */
public final class ViewHelpers {
    public static final WeakHashMap animatorMap = new WeakHashMap();
}
