/* Stand-in for the constraint solver's event handler map (merged branch of app.auth.CategoryCache). */
package s;

public class g_2 {
}
