/* Stand-in for a byte-sink callback of the merged app.auth.CategoryCache. */
package ic;

import java.io.IOException;

public interface j_2 {
    void b(i_2 source, int length) throws IOException;
}
