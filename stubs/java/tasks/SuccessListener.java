/* Stand-in for Play services' com.google.android.gms.tasks.OnSuccessListener under the name KeyRegistrationTask and IntegrityChecker implement. */
package tasks;

import com.google.android.gms.tasks.OnSuccessListener;

public interface SuccessListener<T> extends OnSuccessListener<T> {
}
