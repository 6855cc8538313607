/* Stand-in for a Firebase datatransport upload internal, as the merged upload branch (mode 2) of com.sysavex.b2c.Repository.ClassCategoryTask uses it. */
package tasks;

public class FirebaseTokenCallback {
    public final int kind;
    public final Object target;

    public FirebaseTokenCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
