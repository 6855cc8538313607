/*
 * Handles clicks on the student profile's selector views, branching on one integer action fixed
 * when the listener is built. Action 0 opens a cancelable dialog listing twelve classes, and any
 * value outside 0–4 opens one listing four boards; both dialogs are built row by row in code.
 * Actions 1–4 fetch states, districts, blocks or schools through the fragment's apiService,
 * showing progress first and handing this listener to an ApiResponseCallback. Districts, blocks
 * and schools each need the earlier choice stored on the fragment, so the selectors must be used
 * in that order.
 */
package app.network.callbacks;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.callback.ApiResponseCallback;
import com.sysavex.b2c.API.Models.Register;
import java.util.List;
import retrofit2.Call;

import com.sysavex.b2c.R;

public final class SelectorClickListener implements View.OnClickListener {

    /**
     * Picks the branch in onClick; anything other than 0–4, negatives included, falls to the board
     * dialog.
     */
    public final int action;
    public final StudentProfileFragment fragment;
    public final LayoutInflater inflater;

    public SelectorClickListener(StudentProfileFragment dfr, LayoutInflater li, int act) {
        this.action = act;
        this.fragment = dfr;
        this.inflater = li;
    }

    @Override
    public final void onClick(View v) {
        int act = this.action;
        LayoutInflater inflater = this.inflater;
        final StudentProfileFragment dfr = this.fragment;

        switch (act) {
            case 0:
                // class list dialog
                Dialog mDialog1 = new Dialog(dfr.getActivity());
                // requestWindowFeature must run before setContentView, since Android rejects
                // window features once content has been set.
                mDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog1.setContentView(R.layout.custom_dialog_layout);
                TextView title0=mDialog1.findViewById(R.id.dialog_title);
                title0.setText(R.string.select_class);
                mDialog1.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                mDialog1.setCancelable(true);
                mDialog1.show();

                LinearLayout dialogVw0 = mDialog1.findViewById(R.id.dialog_layout);
                // Runs i from 1 to 12 inclusive, giving rows "Class 1" through "Class 12".
                for(int i=1;i<13;i++) {
                    // 1. Inflate the xml into a view
                    LinearLayout newView = (LinearLayout) inflater.inflate(R.layout.plane_textview, dialogVw0, false);
                    // 2. Find the subview by id
                    TextView tx = newView.findViewById(R.id.data);
                    // Replaces the layout's data id with the class number, so the third row's
                    // TextView gets id 3; each row then has its own id rather than a shared one.
                    tx.setId(i);
                    tx.setText("Class "+i);
                    // 3. Add to the parent
                    dialogVw0.addView(newView);
                    // Each row gets a new listener holding this listener, the dialog and the value
                    // 9.
                    tx.setOnClickListener(new androidx.appcompat.widget.c_2(this, mDialog1, 9));
                }
                break;
            case 1:
                // get state
                dfr.showProgress();
                // The stored access token is sent with the "Bearer " scheme prefix, and the same
                // pattern repeats for every request below.
                Call<List<Register>> call2 = dfr.apiService.getStates("Bearer " + dfr.sessionManager.getAccessToken(), "YOUR_APP_ID");
                // The call is enqueued asynchronously, so the result, and anything done with the
                // progress shown above, is handled by ApiResponseCallback with code 18 and this
                // listener.
                call2.enqueue(new ApiResponseCallback(18,this));
                break;
            case 2:
                // get district onclick
                if(dfr.stateId>-1) {
                    dfr.showProgress();
                    Call<List<Register>> call = dfr.apiService.getDistricts("Bearer " + dfr.sessionManager.getAccessToken(), "YOUR_APP_ID",dfr.stateId);
                    call.enqueue(new ApiResponseCallback(19,this));
                }else{
                    Toast.makeText(dfr.getActivity(),"Please select state first",Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                // get block
                if(dfr.districtId>-1) {
                    dfr.showProgress();
                    Call<List<Register>> call = dfr.apiService.getBlocks("Bearer " + dfr.sessionManager.getAccessToken(), "YOUR_APP_ID",dfr.districtId);
                    call.enqueue(new ApiResponseCallback(20,this));
                }else{
                    Toast.makeText(dfr.getActivity(),"Please select district first",Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                // get area
                if(dfr.blockId>-1) {
                    System.out.println("district id clicked: "+dfr.districtId+" " + dfr.blockId);
                    dfr.showProgress();
                    // The school request passes both blockId and districtId, although only blockId
                    // is checked above.
                    Call<List<Register>> call = dfr.apiService.getSchools("Bearer " + dfr.sessionManager.getAccessToken(), "YOUR_APP_ID",dfr.blockId,dfr.districtId);
                    call.enqueue(new ApiResponseCallback(21,this));
                }else{
                    Toast.makeText(dfr.getActivity(),"Please select block first",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // board list dialog
                Dialog mDialog = new Dialog(dfr.getActivity());
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(R.layout.custom_dialog_layout);
                TextView title1=mDialog.findViewById(R.id.dialog_title);
                title1.setText(R.string.select_board);
                mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                mDialog.setCancelable(true);
                mDialog.show();

                LinearLayout dialogVw1 = mDialog.findViewById(R.id.dialog_layout);
                // Array order fixes each board's id below: "Odia" gets 0 and "ICSE" gets 3.
                String boardarr[]={"Odia","Hindi","CBSE","ICSE"};
                for(int i=0;i<4;i++) {
                    // 1. Inflate the xml into a view
                    LinearLayout newView = (LinearLayout) inflater.inflate(R.layout.plane_textview, dialogVw1, false);
                    // 2. Find the subview by id
                    TextView tx = newView.findViewById(R.id.data);
                    tx.setText(boardarr[i]);
                    // The id equals the array index, so "CBSE" gets 2; ids 1 to 3 also occur among
                    // the class dialog's rows.
                    tx.setId(i);
                    // 3. Add to the parent
                    dialogVw1.addView(newView);
                    // Board rows pass 14 where class rows pass 9, along with this listener and the
                    // board dialog.
                    tx.setOnClickListener(new androidx.appcompat.widget.c_2(this, mDialog, 14));
                }
                break;
        }
    }

}
