/*
 * Handles the four rows of the language dialog opened by ProfileOptionClickListener. Kind 0 closes
 * the dialog. Kinds 1, 2 and any other value write a language label into the owning
 * LanguageFragment and pass "en", "hi" or "or" to LanguageFragment.applyLanguage.
 */
package app.network.callbacks;

import android.app.Dialog;
import android.view.View;

import com.sysavex.b2c.R;

public final class LanguageOptionClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * The dialog this row belongs to; every tap closes it.
     */
    public final Dialog dialog;
    public final ProfileOptionClickListener parentListener;

    public LanguageOptionClickListener(ProfileOptionClickListener profileOptionClickListener, Dialog dialog, int i) {
        this.kind = i;
        this.parentListener = profileOptionClickListener;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        ProfileOptionClickListener profileOptionClickListener = this.parentListener;
        Dialog dialog = this.dialog;
        switch (i) {
            case 0:
                // Cancel only hides the dialog, while the language cases also dismiss it after
                // hiding.
                dialog.hide();
                return;
            case 1:
                LanguageFragment languageFragment = profileOptionClickListener.owner;
                languageFragment.selectedLangText.setText(languageFragment.getString(R.string.english));
                dialog.hide();
                dialog.dismiss();
                LanguageFragment.applyLanguage(profileOptionClickListener.owner, "en");
                return;
            case 2:
                LanguageFragment languageFragment2 = profileOptionClickListener.owner;
                languageFragment2.selectedLangText.setText(languageFragment2.getString(R.string.hindi));
                dialog.hide();
                dialog.dismiss();
                LanguageFragment.applyLanguage(profileOptionClickListener.owner, "hi");
                return;
            // Every kind above 2 lands here; this label is a fixed "Odia" string, while the other
            // two come from string resources.
            default:
                profileOptionClickListener.owner.selectedLangText.setText("Odia");
                dialog.hide();
                dialog.dismiss();
                LanguageFragment.applyLanguage(profileOptionClickListener.owner, "or");
                return;
        }
    }
}
