/*
 * Bottom sheet that lists syllabus entries as bulleted lines and holds a start-test button. In
 * onCreateView it reads a JSON array of strings from the "syllabus" argument, along with an "id"
 * int. The mere presence of a "type" key relabels the button, and the presence of a "future" key
 * hides it. The whole arguments bundle is handed to the button's click handler.
 */
package app.events;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BulletSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysavex.b2c.R;

import androidx.core.content.res.ResourcesCompat;

import org.json.JSONArray;
import org.json.JSONException;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class SyllabusFragment extends BottomSheetDialogFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public LinearLayout syllabusContainer;
    public View rootView;
    public String syllabusJson;
    public Button startTestButton;
    public JSONArray syllabusItems;
    public int eventId;

    public SyllabusFragment() {
        // Required empty public constructor
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_events_syllabus, container, false);
        syllabusContainer = rootView.findViewById(R.id.syllabus_container);
        startTestButton = rootView.findViewById(R.id.btn_start_test);
        // The loop below reads syllabusItems, so the sheet needs arguments with a valid "syllabus"
        // array; a malformed array is rethrown as a RuntimeException.
        if (getArguments() != null) {
            syllabusJson = getArguments().getString("syllabus");
            eventId = getArguments().getInt("id");
            try {
                syllabusItems = new JSONArray(syllabusJson);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            // Only the key's presence is checked, not its value.
            if (getArguments().containsKey("type")) {
                startTestButton.setText("View Result");
            }
            if (getArguments().containsKey("future")) {
                startTestButton.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < syllabusItems.length(); i++) {
            try {
                TextView textView = new TextView(getContext());
                String itemText = syllabusItems.getString(i);
                // The two leading spaces add room between the bullet and the text; the span covers
                // the whole string, and BulletSpan(15) sets a 15-pixel gap.
                SpannableString spannableString = new SpannableString("  " + itemText);
                spannableString.setSpan(new BulletSpan(15), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
                textView.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.poppins_medium));
                textView.setTextColor(getResources().getColor(R.color.main_blue));
                textView.setTextSize(16);
                syllabusContainer.addView(textView);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        // The handler receives the full arguments bundle, including "id" and any "type" or
        // "future" flags.
        startTestButton.setOnClickListener(new androidx.appcompat.widget.c_2(this, getArguments(), 20));
        return rootView;
    }

}
