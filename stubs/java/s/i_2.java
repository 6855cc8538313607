/* Stand-in for the constraint solver's SolverVariable (h: strengths). */
package s;

public class i_2 {
    public final float[] h = new float[9];
}
