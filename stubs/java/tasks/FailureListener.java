/* Stand-in for Play services' com.google.android.gms.tasks.OnFailureListener under the name StateHolder implements. */
package tasks;

import com.google.android.gms.tasks.OnFailureListener;

public interface FailureListener extends OnFailureListener {
}
