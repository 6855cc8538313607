package combine;

/** Stand-in for a library-internal pair of a connection item and a config block. */
public class CombinedValue {
    public CombinedValue(connection.ConnectionItem item, config.ConfigBlock config) {
    }
}
