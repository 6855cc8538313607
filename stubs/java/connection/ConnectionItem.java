package connection;

/** Stand-in for a library-internal connection item. */
public class ConnectionItem {
}
