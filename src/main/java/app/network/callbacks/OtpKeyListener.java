/*
 * Key listener for one box in a row of OTP inputs. It is bound to OtpVerificationFragment when
 * kind is 0 and to LoginOtpFragment for any other kind. On a delete press in any box but the
 * first, it focuses the box to the left and stores that index in the fragment's focusIndex. It
 * always returns false, so the key event is not consumed and the box still handles the delete as
 * usual.
 */
package app.network.callbacks;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

/** Moves the focus back to the previous OTP box when delete is pressed. */
public final class OtpKeyListener implements View.OnKeyListener {
   public final int kind;
   public final Fragment fragment;
   public final int index;

   public OtpKeyListener(Fragment fragment, int index, int kind) {
      this.kind = kind;
      this.fragment = fragment;
      this.index = index;
   }

   @Override
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      // The ACTION_DOWN test stops one press from acting twice, since the key release also reaches
      // onKey. index > 0 keeps the first box from stepping to -1.
      switch (this.kind) {
         case 0:
            // 67 is KEYCODE_DEL, 0 is ACTION_DOWN
            if (keyCode == 67 && event.getAction() == 0 && this.index > 0) {
               // The fragment's type must match kind: a kind 0 listener attached to any other
               // fragment throws ClassCastException on the first delete press. Example: deleting
               // in the third box (index 2) moves focus to index 1.
               OtpVerificationFragment otpFragment = (OtpVerificationFragment)this.fragment;
               int previous = this.index - 1;
               otpFragment.otpInputs[previous].requestFocus();
               otpFragment.focusIndex = previous;
            }
            break;
         default:
            if (keyCode == 67 && event.getAction() == 0 && this.index > 0) {
               LoginOtpFragment loginFragment = (LoginOtpFragment)this.fragment;
               int previous = this.index - 1;
               loginFragment.otpFields[previous].requestFocus();
               loginFragment.focusIndex = previous;
            }
      }

      return false;
   }
}
