/* Stand-in for the byte source handed to ic.j_2. */
package ic;

import java.io.InputStream;

public abstract class i_2 extends InputStream {
}
