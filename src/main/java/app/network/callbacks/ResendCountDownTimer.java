/*
 * Counts down 30 seconds in one-second ticks, writing the remaining time into a timerText and
 * finally replacing it with "resend OTP". kind decides how target is cast: 0 means
 * OtpVerificationFragment, 1 means ResendOtpClickListener, 2 means LoginOtpFragment, and any other
 * value means OtpClickListener. Both listener targets reach timerText through their fragment. The
 * final text is the exact string that ResendOtpClickListener checks before sending another OTP.
 */
package app.network.callbacks;

import android.os.CountDownTimer;

/** 30 second countdown shown on the OTP screens; the target depends on kind. */
public final class ResendCountDownTimer extends CountDownTimer {
   public final int kind;
   public final Object target;

   public ResendCountDownTimer(Object target, int kind) {
      // 30000 ms in total, with a tick every 1000 ms.
      super(30000L, 1000L);
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onFinish() {
      switch (this.kind) {
         case 0:
            ((OtpVerificationFragment) this.target).timerText.setText("resend OTP");
            break;
         case 1:
            ((ResendOtpClickListener) this.target).fragment.timerText.setText("resend OTP");
            break;
         case 2:
            ((LoginOtpFragment)this.target).timerText.setText("resend OTP");
            break;
         default:
            ((OtpClickListener)this.target).fragment.timerText.setText("resend OTP");
      }

   }

   @Override
   public final void onTick(long millisUntilFinished) {
      switch (this.kind) {
         case 0:
            ((OtpVerificationFragment) this.target).timerText.setText("" + millisUntilFinished / 1000L);
            break;
         case 1:
            ((ResendOtpClickListener) this.target).fragment.timerText.setText(" " + millisUntilFinished / 1000L + " seconds");
            break;
         case 2:
            ((LoginOtpFragment)this.target).timerText.setText("" + millisUntilFinished / 1000L);
            break;
         default:
            ((OtpClickListener)this.target).fragment.timerText.setText(" " + millisUntilFinished / 1000L + " seconds");
      }

   }
}
