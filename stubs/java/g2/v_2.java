/* Stand-in for ExoPlayer's load-event id source (merged branch of app.auth.CategoryCache). */
package g2;

import java.util.concurrent.atomic.AtomicLong;

public final class v_2 {
    private static final AtomicLong NEXT = new AtomicLong();

    public static long a() {
        return NEXT.getAndIncrement();
    }
}
