/*
 * Handles profile-screen taps by kind. Kind 10 replaces the container with a CreateProfileFragment
 * that carries the account token. For every other kind, one listener serves both the avatar that
 * opens the dialog and the dialog's own views. It registers itself on those views, and the dialog
 * field it keeps is how a later avatar or cancel tap finds the dialog to dismiss.
 */
package listeners;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import app.network.callbacks.ActiveLoginFragment;
import app.network.callbacks.CreateProfileFragment;
import app.network.callbacks.StudentProfileFragment;

import com.sysavex.b2c.R;

/**
 * Click listeners merged into one class; kind selects the case. Kind 10: ActiveLoginFragment's
 * "add profile" opens CreateProfileFragment with the account token. Kind 14: the avatar of
 * StudentProfileFragment opens the avatar dialog; a tapped avatar (imageView1 to imageView6)
 * becomes the profile's avatar.
 */
public final class FragmentClickListener implements View.OnClickListener {
    /**
     * Paired with AVATARS by index, so both arrays must keep the same length and order.
     */
    private static final int[] AVATAR_VIEWS = {R.id.imageView1, R.id.imageView2, R.id.imageView3,
            R.id.imageView4, R.id.imageView5, R.id.imageView6};
    private static final int[] AVATARS = {R.drawable.avatar_1, R.drawable.avatar_2, R.drawable.avatar_3,
            R.drawable.avatar_4, R.drawable.avatar_5, R.drawable.avatar_6};
    public final int kind;
    public final Object owner;
    /**
     * Set when the dialog opens and read by later taps on its views; each new opening replaces it.
     */
    public Dialog dialog;

    public FragmentClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 10: {
                ActiveLoginFragment fragment = (ActiveLoginFragment) owner;
                CreateProfileFragment createProfile = new CreateProfileFragment();
                Bundle bundle = new Bundle();
                // The new fragment receives the token as its "token" argument.
                bundle.putString("token", fragment.token);
                createProfile.setArguments(bundle);
                FragmentTransaction transaction = fragment.requireActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, createProfile);
                // Back from CreateProfileFragment returns to ActiveLoginFragment.
                transaction.addToBackStack(null);
                transaction.commit();
                return;
            }
            default: {
                StudentProfileFragment fragment = (StudentProfileFragment) owner;
                // Avatar ids are checked first. A match at index i sets avatarId to i + 1; for
                // example, imageView3 gives avatarId 3 and avatar_3.
                for (int i = 0; i < AVATAR_VIEWS.length; i++) {
                    if (view.getId() == AVATAR_VIEWS[i]) {
                        fragment.avatarId = i + 1;
                        fragment.avatarView.setImageResource(AVATARS[i]);
                        dialog.dismiss();
                        return;
                    }
                }
                if (view.getId() == R.id.cancel_layout) {
                    dialog.dismiss();
                    return;
                }
                // Reached by a tap on any other view, normally the profile avatar, and a new
                // dialog is built each time.
                dialog = new Dialog(fragment.requireActivity());
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.choose_avtar);
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                dialog.setCancelable(true);
                dialog.show();
                // Registering this same listener is what routes the dialog's taps back into the
                // checks above.
                dialog.findViewById(R.id.cancel_layout).setOnClickListener(this);
                for (int id : AVATAR_VIEWS) {
                    dialog.findViewById(id).setOnClickListener(this);
                }
                return;
            }
        }
    }
}
