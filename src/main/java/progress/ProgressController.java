/*
 * Implementers show their progress for true and hide it for false.
 */
package progress;

/** A screen that shows or hides its progress while device onboarding runs. */
public interface ProgressController {
    void setActive(boolean active);
}
