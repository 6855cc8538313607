/*
 * Handles a tap by kind, though every kind runs the one case: RegistrationFragment's container is
 * replaced with SignInFragment.
 */
package handlers;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import app.network.callbacks.RegistrationFragment;
import app.network.callbacks.SignInFragment;

import com.sysavex.b2c.R;

/**
 * Click listeners merged into one class; kind selects the case. Kind 15: RegistrationFragment's
 * "sign in" link opens the sign-in screen.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default: {
                // The owner must be a RegistrationFragment still attached to its activity, since
                // requireActivity throws otherwise.
                FragmentTransaction transaction = ((RegistrationFragment) owner).requireActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new SignInFragment());
                // Adding the transaction to the back stack lets Back return from sign-in to the
                // registration screen.
                transaction.addToBackStack(null);
                transaction.commit();
                return;
            }
        }
    }
}
