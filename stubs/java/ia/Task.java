/* Stand-in for a Tasks API Task of the merged Crashlytics branch of app.auth.MultiCache. */
package ia;

public class Task extends o_2 {
}
