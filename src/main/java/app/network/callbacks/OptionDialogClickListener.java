/*
 * Builds the class and board picker dialogs for CreateProfileFragment. Mode 0 colors the class
 * text main_blue and fills a custom dialog with ten rows, "Class 1" to "Class 10". Any other mode
 * colors the board text and lists four board names. Each row is inflated from plane_textview into
 * the dialog's list and given an id. It also gets a c_2 click listener built from this listener,
 * the dialog and mode 5 for classes or 7 for boards.
 */
package app.network.callbacks;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysavex.b2c.R;

public final class OptionDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final CreateProfileFragment owner;
    public final LayoutInflater inflater;

    public OptionDialogClickListener(CreateProfileFragment owner, LayoutInflater inflater, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.inflater = inflater;
    }

    public final void onClick(View view) {
        int mode = this.mode;
        LayoutInflater inflater = this.inflater;
        CreateProfileFragment owner = this.owner;
        Dialog dialog;
        LinearLayout dialogLayout;
        int k;
        LinearLayout dialogLayout2;
        TextView textData2;
        String[] boards;
        int j;
        LinearLayout dialogLayout3;
        
        switch (mode) {
            case 0:
                dialog = new Dialog(owner.hostActivity);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.custom_dialog_layout);
                ((TextView) dialog.findViewById(R.id.dialog_title)).setText(R.string.select_class);
                // The text turns main_blue as soon as the dialog opens, before any choice is made.
                owner.studentClassText.setTextColor(owner.getResources().getColor(R.color.main_blue));
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                dialog.setCancelable(true);
                dialog.show();
                dialogLayout = (LinearLayout) dialog.findViewById(R.id.dialog_layout);
                
                // k runs from 1 to 10 inclusive and serves as both the view id and the class
                // number shown, e.g. id 7 reads "Class 7".
                for (k = 1; k < 11; ++k) {
                    // Inflated against the list so layout params apply, but not attached (false);
                    // the row is added explicitly below.
                    dialogLayout2 = (LinearLayout) inflater.inflate(R.layout.plane_textview, (ViewGroup) dialogLayout, false);
                    textData2 = (TextView) dialogLayout2.findViewById(R.id.data);
                    textData2.setId(k);
                    textData2.setText((CharSequence) ("Class " + k));
                    dialogLayout.addView((View) dialogLayout2);
                    textData2.setOnClickListener(new androidx.appcompat.widget.c_2(this, dialog, 5));
                }
                break;
                
            default: Dialog dialog1 = new Dialog(owner.hostActivity);
                dialog1.requestWindowFeature(1);
                dialog1.setContentView(R.layout.custom_dialog_layout);
                ((TextView) dialog1.findViewById(R.id.dialog_title)).setText(R.string.select_board);
                owner.studentBoardText.setTextColor(owner.getResources().getColor(R.color.main_blue));
                dialog1.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                dialog1.setCancelable(true);
                dialog1.show();
                dialogLayout3 = (LinearLayout) dialog1.findViewById(R.id.dialog_layout);
                // Board ids are array indexes 0 to 3, e.g. "CBSE" gets id 2, whereas class ids
                // start at 1.
                boards = new String[]{"Odia", "Hindi", "CBSE", "ICSE"};
            
                // The bound of 4 equals boards.length, so every board gets a row.
                for (j = 0; j < 4; ++j) {
                    LinearLayout dialogLayout4 = (LinearLayout) inflater.inflate(R.layout.plane_textview, (ViewGroup) dialogLayout3, false);
                    TextView textData4 = (TextView) dialogLayout4.findViewById(R.id.data);
                    textData4.setText((CharSequence) boards[j]);
                    textData4.setId(j);
                    dialogLayout3.addView((View) dialogLayout4);
                    textData4.setOnClickListener(new androidx.appcompat.widget.c_2(this, dialog1, 7));
                }
        }
    }
}
