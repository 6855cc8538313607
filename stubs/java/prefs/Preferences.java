/* Stand-in for a preferences holder of the merged token branch of app.auth.StreamImageReader. */
package prefs;

public class Preferences {
}
