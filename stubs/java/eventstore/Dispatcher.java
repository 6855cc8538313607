/* Stand-in for a Firebase datatransport upload internal, as the merged upload branch (mode 2) of com.sysavex.b2c.Repository.ClassCategoryTask uses it. */
package eventstore;

public class Dispatcher {
}
