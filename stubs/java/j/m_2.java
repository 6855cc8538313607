package j;

/** Stand-in for appcompat's MenuBuilder.Callback. */
public interface m_2 {
    void o(o_2 menu);

    boolean p(o_2 menu, android.view.MenuItem item);
}
