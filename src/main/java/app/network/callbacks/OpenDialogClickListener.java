/*
 * Click handler for CreateProfileFragment whose behaviour depends on mode. Mode 0 shows the
 * choose_avtar dialog without wiring any of its views. Mode 1 shows the same dialog and attaches
 * an AvatarChoiceClickListener to the cancel area and to each of the six image views, passing
 * itself so those listeners can reach the fragment. Any other mode puts an ActiveLoginFragment,
 * carrying the fragment's token as an argument, into fragment_container and then pops the back
 * stack.
 */
package app.network.callbacks;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.sysavex.b2c.R;

public final class OpenDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final CreateProfileFragment owner;

    public OpenDialogClickListener(CreateProfileFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    public final void onClick(View view) {
        int mode = this.mode;
        CreateProfileFragment owner = this.owner;
        
        androidx.fragment.app.Fragment activeLogin;
        FragmentManager fragmentManager;
        
        switch (mode) {
            case 0:
                Dialog dialog = new Dialog(owner.hostActivity);
                // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before
                // setContentView.
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.choose_avtar);
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                // Cancelable, so the back key or a touch outside also closes it.
                dialog.setCancelable(true);
                dialog.show();
                break;
                
            case 1: Dialog dialog1 = new Dialog(owner.hostActivity);
                dialog1.requestWindowFeature(1);
                dialog1.setContentView(R.layout.choose_avtar);
                dialog1.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                dialog1.setCancelable(true);
                dialog1.show();
                ((FrameLayout) dialog1.findViewById(R.id.cancel_layout)).setOnClickListener(new AvatarChoiceClickListener(this, dialog1, 0));
                dialog1.findViewById(R.id.imageView1).setOnClickListener(new AvatarChoiceClickListener(this, dialog1, 1));
                dialog1.findViewById(R.id.imageView2).setOnClickListener(new AvatarChoiceClickListener(this, dialog1, 2));
                dialog1.findViewById(R.id.imageView3).setOnClickListener(new AvatarChoiceClickListener(this, dialog1, 3));
                dialog1.findViewById(R.id.imageView4).setOnClickListener(new AvatarChoiceClickListener(this, dialog1, 4));
                dialog1.findViewById(R.id.imageView5).setOnClickListener(new AvatarChoiceClickListener(this, dialog1, 5));
                dialog1.findViewById(R.id.imageView6).setOnClickListener(new AvatarChoiceClickListener(this, dialog1, 6));
                break;
                
            default:
                activeLogin = new ActiveLoginFragment();
                Bundle bundle = new Bundle();
                // ActiveLoginFragment reads this "token" key in onCreateView.
                bundle.putString("token", owner.token);
                activeLogin.setArguments(bundle);
                fragmentManager = owner.requireActivity().getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                // replace removes whatever fragments were in fragment_container. commit and the
                // popBackStack below are both asynchronous and run in the order they are called.
                transaction.replace(R.id.fragment_container, activeLogin);
                transaction.commit();
                fragmentManager.popBackStack();
                break;
        }
    }
}
