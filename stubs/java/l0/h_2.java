/* Stand-in for ExoPlayer's extension loader (j: the extension's constructor). */
package l0;

import java.lang.reflect.Constructor;

public class h_2 {
    /**
     * This stub always throws, so no extension constructor is ever found, even when the
     * extension's classes are on the classpath.
     */
    public Constructor j() throws ClassNotFoundException {
        throw new ClassNotFoundException("no extension");
    }
}
