/* Stand-in for the transport runtime's TransportContext (merged builder branch of app.auth.ResponseFetcher). */
package t8;

public class i_2 {
    public final String backendName;
    public final byte[] extras;
    public final q8.d_2 priority;

    public i_2(String backendName, byte[] extras, q8.d_2 priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }
}
