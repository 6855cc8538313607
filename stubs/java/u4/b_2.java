package u4;

/** Stand-in for the transport runtime's SchedulerConfig.Builder: b the clock, c the per-priority values. */
public class b_2 {
    public Object b;
    public Object c = new java.util.HashMap<>();

    public b_2(int unused) {
    }
}
