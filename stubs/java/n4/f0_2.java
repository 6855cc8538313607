/* Stand-in for the merged pool resetter lambda that app.auth.CategoryCache switches on (a: its kind). */
package n4;

public class f0_2 {
    public int a;
}
