/*
 * Text watcher for one box in a row of OTP inputs. It works with OtpVerificationFragment when kind
 * is 0 and with LoginOtpFragment otherwise. Only onTextChanged does anything: when its box holds
 * text and is not the last box, focus and the fragment's focusIndex move one box to the right.
 * Together with OtpKeyListener, which moves left on delete, it keeps focusIndex on the box being
 * typed in.
 */
package app.network.callbacks;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

/** Moves the focus to the next OTP box once a digit is typed. */
public final class OtpTextWatcher implements TextWatcher {
   public final int kind;
   public final Fragment fragment;
   public final int index;

   public OtpTextWatcher(Fragment fragment, int index, int kind) {
      this.kind = kind;
      this.fragment = fragment;
      this.index = index;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
   }

   @Override
   public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
      switch (this.kind) {
         case 0:
            // Clearing a box leaves the focus where it is; only non-empty text advances it.
            if (sequence.length() > 0) {
               OtpVerificationFragment otpFragment = (OtpVerificationFragment)this.fragment;
               EditText[] inputs = otpFragment.otpInputs;
               // With four boxes, typing into index 2 focuses index 3. Typing into index 3 moves
               // nothing, because 3 is not below 4 - 1.
               if (this.index < inputs.length - 1) {
                  int next = this.index + 1;
                  inputs[next].requestFocus();
                  otpFragment.focusIndex = next;
               }
            }
            break;
         default:
            if (sequence.length() > 0) {
               LoginOtpFragment loginFragment = (LoginOtpFragment)this.fragment;
               EditText[] fields = loginFragment.otpFields;
               if (this.index < fields.length - 1) {
                  int next = this.index + 1;
                  fields[next].requestFocus();
                  loginFragment.focusIndex = next;
               }
            }
      }

   }
}
