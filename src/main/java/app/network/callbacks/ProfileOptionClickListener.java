/*
 * Handles the two buttons of a LanguageFragment: kind 0 opens SignInFragment, and any other kind
 * shows the language dialog, whose rows are wired to LanguageOptionClickListener.
 */
package app.network.callbacks;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sysavex.b2c.R;

public final class ProfileOptionClickListener implements View.OnClickListener {
    public final int kind;
    public final LanguageFragment owner;

    public ProfileOptionClickListener(LanguageFragment languageFragment, int i) {
        this.kind = i;
        this.owner = languageFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                FragmentManager fragmentManager = owner.requireActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Replacing the container and adding the transaction to the back stack lets the
                // back key return to the language screen.
                transaction.replace(R.id.fragment_container, new SignInFragment());
                transaction.addToBackStack(null);
                transaction.commit();
                return;
            }
            default: {
                // owner.fragmentManager serves as the dialog's context here.
                Dialog dialog = new Dialog(owner.fragmentManager);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.choose_lang);
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                // Cancelable, so back or an outside tap also closes the dialog without changing
                // the language.
                dialog.setCancelable(true);
                dialog.show();
                // Kinds 0 to 3 match LanguageOptionClickListener's cases: cancel, English, Hindi
                // and Odia.
                dialog.findViewById(R.id.cancel_layout).setOnClickListener(new LanguageOptionClickListener(this, dialog, 0));
                dialog.findViewById(R.id.eng).setOnClickListener(new LanguageOptionClickListener(this, dialog, 1));
                dialog.findViewById(R.id.hin).setOnClickListener(new LanguageOptionClickListener(this, dialog, 2));
                dialog.findViewById(R.id.od).setOnClickListener(new LanguageOptionClickListener(this, dialog, 3));
                return;
            }
        }
    }
}
