/*
 * Runs the sign-up form. onCreateView inflates the layout, keeps its fields in public members that
 * the listeners in this package read, and wires them up. Text watchers go on the password, phone
 * and first name fields, and the class and board labels open SelectionClickListener pickers.
 * updateSignUpButtonState decides which of two sign-up buttons is shown. Only the active button
 * carries SendOtpClickListener, so an OTP request can start only from a complete form. The last
 * name field is looked up but gets no watcher and is not checked.
 */
package app.network.callbacks;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sysavex.b2c.Activities.RegistrationActivity;
import com.sysavex.b2c.R;

import handlers.ClickListener;

public class RegistrationFragment extends Fragment {
   public Button signUpButton;
   public Button signUpActivatedButton;
   public EditText firstNameEdit;
   public EditText lastNameEdit;
   public TextView classText;
   public TextView boardText;
   public EditText passwordEdit;
   public EditText phoneEdit;
   public TextView signInText;
   public View rootView;
   /**
    * Shared with SendOtpClickListener, which reads and sets skipBackHandling on it.
    */
   public RegistrationActivity activity;

   @Override
   public final void onCreate(Bundle onSavedInstanceState) {
      super.onCreate(onSavedInstanceState);
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         arguments.getString("param1");
         this.getArguments().getString("param2");
      }

   }

   @Override
   public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle onSavedInstanceState) {
      this.rootView = layoutInflater.inflate(R.layout.fragment_new_login, viewGroup, false);
      this.passwordEdit = (EditText)this.rootView.findViewById(R.id.pass);
      this.signInText = (TextView)this.rootView.findViewById(R.id.sign_in);
      this.signUpButton = (Button)this.rootView.findViewById(R.id.sign_up);
      this.signUpActivatedButton = (Button)this.rootView.findViewById(R.id.sign_up_activated);
      this.phoneEdit = (EditText)this.rootView.findViewById(R.id.ph_no);
      this.firstNameEdit = (EditText)this.rootView.findViewById(R.id.etfirstName);
      this.lastNameEdit = (EditText)this.rootView.findViewById(R.id.etlastName);
      this.classText = (TextView)this.rootView.findViewById(R.id.student_class);
      this.boardText = (TextView)this.rootView.findViewById(R.id.student_board);
      // The cast fails with ClassCastException if this fragment is hosted by any activity other
      // than RegistrationActivity.
      this.activity = (RegistrationActivity)this.requireActivity();
      // The second argument tells ValidationTextWatcher which field it is attached to: 0 for
      // password, 1 for phone, 2 for first name.
      this.passwordEdit.addTextChangedListener(new ValidationTextWatcher(this, 0));
      this.phoneEdit.addTextChangedListener(new ValidationTextWatcher(this, 1));
      this.firstNameEdit.addTextChangedListener(new ValidationTextWatcher(this, 2));
      // The fragment's inflater is passed on so the picker dialogs can inflate their rows with it;
      // mode 0 opens the class list and 1 the board list.
      this.classText.setOnClickListener(new SelectionClickListener(this, layoutInflater, 0));
      this.boardText.setOnClickListener(new SelectionClickListener(this, layoutInflater, 1));
      this.signInText.setOnClickListener(new ClickListener(15, this));
      this.signUpActivatedButton.setOnClickListener(new SendOtpClickListener(this));
      return this.rootView;
   }

   /** Shows the active sign-up button only once every required field is filled and a class and board are picked. */
   public final void updateSignUpButtonState() {
      String text1 = this.passwordEdit.getText().toString().trim();
      String text2 = this.firstNameEdit.getText().toString().trim();
      String text3 = this.phoneEdit.getText().toString().trim();
      Log.e("text1 ", " text2  text3 " + text3);
      // matches("") is true only for an empty string, because the whole string must match the
      // empty pattern. The class and board labels are compared with their prompt strings, so while
      // either still shows its prompt the form counts as incomplete. Example: phone and first name
      // filled but password blank keeps the inactive button.
      if (text1.matches("") || text2.matches("") || text3.matches("") || this.classText.getText().toString().matches(this.getString(R.string.student_class)) || this.boardText.getText().toString().matches(this.getString(R.string.student_board))) {
         // GONE (8) and VISIBLE (0) swap the two buttons, so exactly one is shown.
         this.signUpActivatedButton.setVisibility(8);
         this.signUpButton.setVisibility(0);
      } else {
         this.signUpActivatedButton.setVisibility(0);
         this.signUpButton.setVisibility(8);
      }

   }

}
