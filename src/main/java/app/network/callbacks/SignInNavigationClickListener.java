/*
 * Shared click handler for three sign-in links, chosen by the index SignInFragment passes in.
 * Index 0 (enter OTP) swaps in PhoneEntryFragment, index 1 (skip) opens a confirmation dialog, and
 * any other value (sign-up, passed as 2) swaps in RegistrationFragment. Both swaps replace the
 * content of fragment_container and add to the back stack, so back returns to the sign-in screen.
 */
package app.network.callbacks;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.sysavex.b2c.R;

import listeners.ActionClickListener;

public final class SignInNavigationClickListener implements View.OnClickListener{
    public final int index;
    public final SignInFragment fragment  ;

    public SignInNavigationClickListener(SignInFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch(index) {
            case 0:

                // Only this case checks skipBackHandling, so the enter-OTP link is ignored while a
                // sign-in or OTP request is pending, but skip and sign-up are not.
                if(!fragment.registrationActivity.skipBackHandling) {
                    FragmentManager supportFragmentManager = fragment.requireActivity().getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction backStackRecord1 = supportFragmentManager.beginTransaction();
                    backStackRecord1.replace(R.id.fragment_container, new PhoneEntryFragment());
                    // The unnamed back-stack entry is popped by a plain back press.
                    backStackRecord1.addToBackStack((String)null);
                    backStackRecord1.commit();

                }
                break;
            case 1:
                Dialog dialog = new Dialog(fragment.getActivity());
                // Feature 1 is Window.FEATURE_NO_TITLE and must be requested before
                // setContentView.
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.popup_dialog);

                Window window = dialog.getWindow();
                window.setBackgroundDrawableResource(R.drawable.dialog_background);

                // Unlike the sign-in quote dialog, this one closes on back or an outside tap.
                dialog.setCancelable(true);
                dialog.show();
                // popup_dialog must contain title, detail, action_button and cancel_button, or the
                // setText and listener calls below fail on null.
                TextView title = (TextView)dialog.findViewById(R.id.title);
                TextView detail = (TextView)dialog.findViewById(R.id.detail);
                Button skip_sign_in_btn = (Button)dialog.findViewById(R.id.action_button);
                Button cancel_btn = (Button)dialog.findViewById(R.id.cancel_button);
                title.setText(fragment.getString(R.string.skip_sign_in));
                detail.setText(fragment.getString(R.string.sure_skip_signIn_detail));
                skip_sign_in_btn.setText(fragment.getString(R.string.skip_sign_in));
                // ActionClickListener tagged 13 receives this listener, and through it the
                // fragment.
                skip_sign_in_btn.setOnClickListener(new ActionClickListener(13,  this));
                cancel_btn.setOnClickListener(new androidx.appcompat.widget.c_2(this, dialog, 8));


                break;
            // The default branch covers index 2 and any other value.
            default:
                FragmentManager supportFragmentManager = fragment.requireActivity().getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction backStackRecord = supportFragmentManager.beginTransaction();
                backStackRecord.replace(R.id.fragment_container, new RegistrationFragment());
                backStackRecord.addToBackStack((String)null);
                backStackRecord.commit();
        }

    }
}
