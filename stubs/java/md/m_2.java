/* Stand-in for a Dagger-style provider interface (e(): get) of the merged app.auth classes. */
package md;

public interface m_2 {
    Object e();
}
