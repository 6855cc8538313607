package y8;

/** Stand-in for the transport runtime's SchedulerConfig: a clock and the value per priority. */
public class a_2 {
    public final b9.a_2 clock;
    public final java.util.Map values;

    public a_2(b9.a_2 clock, java.util.Map values) {
        this.clock = clock;
        this.values = values;
    }
}
