/*
 * Reflectively reads swipeDirection; any reflection failure gives 0.
 */
package access;

/** Stand-in for the swipe direction that SwipeDismissBehavior keeps package-private. */
public final class SwipeDirections {
    public static int of(Object behavior) {
        try {
            java.lang.reflect.Field field = com.google.android.material.behavior.SwipeDismissBehavior.class.getDeclaredField("swipeDirection");
            field.setAccessible(true);
            return field.getInt(behavior);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
