/*
 * Handles clicks in the avatar-choice dialog that OpenDialogClickListener mode 1 wires up. Mode 0
 * (cancel) only dismisses the dialog. Modes 1 to 5 set the matching avatar drawable as the
 * background of the profile's logoText, and any other mode uses avatar_6. After a pick it
 * dismisses the dialog, calls updateSubmitButton on the CreateProfileFragment and stores the
 * avatar number in selectedClassIndex.
 */
package app.network.callbacks;

import android.app.Dialog;
import android.view.View;

import com.sysavex.b2c.R;

public final class AvatarChoiceClickListener implements View.OnClickListener {
    /**
     * 0 means cancel and 1 to 6 is the avatar number; every value above 5 falls through to the
     * default branch.
     */
    public final int mode;
    public final OpenDialogClickListener owner;

    public final Dialog dialog;

    public AvatarChoiceClickListener(OpenDialogClickListener owner, Dialog dialog, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        int mode = this.mode;
        OpenDialogClickListener owner = this.owner;
        Dialog dialog = this.dialog;
        
        switch (mode) {
            case 0:
                dialog.dismiss();
                break;
                
            // The CreateProfileFragment is reached through the OpenDialogClickListener that built
            // this dialog.
            case 1: CreateProfileFragment profile = owner.owner;
                profile.logoText.setBackground(profile.getResources().getDrawable(R.drawable.avatar_1));
                dialog.dismiss();
                profile = owner.owner;
                // updateSubmitButton runs before selectedClassIndex is assigned, so anything it
                // reads from that field still holds the earlier value.
                profile.updateSubmitButton();
                profile.selectedClassIndex = 1;
                break;
            case 2: CreateProfileFragment profile2 = owner.owner;
                profile2.logoText.setBackground(profile2.getResources().getDrawable(R.drawable.avatar_2));
                dialog.dismiss();
                profile2.updateSubmitButton();
                profile2.selectedClassIndex = 2;
                break;
                
            case 3: profile = owner.owner;
                profile.logoText.setBackground(profile.getResources().getDrawable(R.drawable.avatar_3));
                dialog.dismiss();
                profile.updateSubmitButton();
                profile.selectedClassIndex = 3;
                break;
                
            case 4: profile = owner.owner;
                profile.logoText.setBackground(profile.getResources().getDrawable(R.drawable.avatar_4));
                dialog.dismiss();
                profile.updateSubmitButton();
                profile.selectedClassIndex = 4;
                break;
                
            case 5: profile = owner.owner;
                profile.logoText.setBackground(profile.getResources().getDrawable(R.drawable.avatar_5));
                dialog.dismiss();
                profile.updateSubmitButton();
                profile.selectedClassIndex = 5;
                break;
                
            // Mode 6 lands here, as would any other unlisted value such as 7, and both select
            // avatar_6 and index 6.
            default: profile = owner.owner;
                profile.logoText.setBackground(profile.getResources().getDrawable(R.drawable.avatar_6));
                dialog.dismiss();
                profile.updateSubmitButton();
                profile.selectedClassIndex = 6;
        }
    }
}
