/*
 * Callback contract: onResult passes a string result and onDone signals completion.
 */
package app.api.callback;

public interface ResultListener {
    void onResult(String result);
    void onDone();
}
