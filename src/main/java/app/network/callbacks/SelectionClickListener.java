/*
 * Builds a picker dialog for the registration form when the class or board label is tapped. Each
 * option row is inflated from plane_textview into the dialog's list. Its TextView gets a
 * position-based view ID and a click listener built with this object, the dialog and 15 for class
 * rows or 16 for board rows. Nothing is shown when the fragment is detached or has no context.
 */
package app.network.callbacks;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysavex.b2c.R;

import java.util.Objects;

/** Opens the class picker (mode 0) or the board picker (any other mode) of the registration form. */
public final class SelectionClickListener implements View.OnClickListener {
   public final int mode;
   public final RegistrationFragment fragment;
   public final LayoutInflater inflater;

   public SelectionClickListener(RegistrationFragment fragment, LayoutInflater inflater, int mode) {
      this.mode = mode;
      this.fragment = fragment;
      this.inflater = inflater;
   }

   @Override
   public final void onClick(View view) {
      switch (this.mode) {
         case 0:
            // Checking isAdded and getContext first keeps requireActivity below from throwing once
            // the fragment has left its activity.
            if (this.fragment.isAdded() && this.fragment.getContext() != null) {
               Dialog dialog = new Dialog(this.fragment.requireActivity());
               // 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView,
               // otherwise Android throws.
               dialog.requestWindowFeature(1);
               dialog.setContentView(R.layout.custom_dialog_layout);
               ((TextView)dialog.findViewById(R.id.dialog_title)).setText(R.string.select_class);
               dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
               dialog.setCancelable(true);
               dialog.show();
               LinearLayout linearLayout = (LinearLayout)dialog.findViewById(R.id.dialog_layout);

               // Classes run from 1 to 12, and each row's view ID is its class number, so the
               // "Class 7" row has ID 7.
               for(int i = 1; i < 13; ++i) {
                  LinearLayout linearLayout1 = (LinearLayout)this.inflater.inflate(R.layout.plane_textview, linearLayout, false);
                  TextView textView = (TextView)linearLayout1.findViewById(R.id.data);
                  textView.setId(i);
                  textView.setText("Class " + i);
                  linearLayout.addView(linearLayout1);
                  textView.setOnClickListener(new androidx.appcompat.widget.c_2(this, dialog, 15));
               }
            }
            break;
         default:
            if (this.fragment.isAdded() && this.fragment.getContext() != null) {
               Dialog dialog = new Dialog(this.fragment.requireActivity());
               dialog.requestWindowFeature(1);
               dialog.setContentView(R.layout.custom_dialog_layout);
               ((TextView)dialog.findViewById(R.id.dialog_title)).setText(R.string.select_board);
               // The board label turns main_blue as soon as the picker opens, before any choice is
               // made.
               this.fragment.boardText.setTextColor(this.fragment.getResources().getColor(R.color.main_blue));
               Window window = dialog.getWindow();
               // Throws NullPointerException here, instead of at a later call, if the dialog has
               // no window.
               Objects.requireNonNull(window);
               window.setBackgroundDrawableResource(R.drawable.dialog_background);
               dialog.setCancelable(true);
               dialog.show();
               LinearLayout linearLayout = (LinearLayout)dialog.findViewById(R.id.dialog_layout);
               // Board rows take IDs 0 to 3 by array position, so "CBSE" gets ID 2; unlike class
               // rows, the ID is not the displayed value.
               String[] boards = new String[]{"Odia", "Hindi", "CBSE", "ICSE"};

               for(int i = 0; i < 4; ++i) {
                  LinearLayout linearLayout2 = (LinearLayout)this.inflater.inflate(R.layout.plane_textview, linearLayout, false);
                  TextView textView = (TextView)linearLayout2.findViewById(R.id.data);
                  textView.setText(boards[i]);
                  textView.setId(i);
                  linearLayout.addView(linearLayout2);
                  textView.setOnClickListener(new androidx.appcompat.widget.c_2(this, dialog, 16));
               }
            }
      }

   }
}
