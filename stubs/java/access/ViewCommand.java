/*
 * Callback that acts on one given view.
 */
package access;

/** Stand-in for material's accessibility view command (perform on a view). */
public interface ViewCommand {
    boolean perform(android.view.View view);
}
