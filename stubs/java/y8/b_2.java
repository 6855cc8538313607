/* Stand-in for the transport runtime's package-private scheduler config value (delta, max allowed delay, flags). */
package y8;

import java.util.Set;

public final class b_2 {
    public final long a;
    public final long b;
    public final Set c;

    public b_2(Long delta, Long maxAllowedDelay, Set flags) {
        this.a = delta;
        this.b = maxAllowedDelay;
        this.c = flags;
    }
}
