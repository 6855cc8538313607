/*
 * Error screen for lost connectivity, which ExerciseCallback and VideoCallback place in
 * fragment_container, on a back-stack entry, when a request fails with a "resolve host" message.
 * Its view is the internet error layout, and its try-again button is handed to a
 * CategoryTabClickListener with code 18 and this fragment.
 */
package app.performance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import ui.CategoryTabClickListener;

import com.sysavex.b2c.R;

public class ErrorFragment extends Fragment {

    public ErrorFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_internet_error, container, false);

        Button retryButton = view.findViewById(R.id.try_again_button);
        retryButton.setOnClickListener(new CategoryTabClickListener(18,  this));

        return view;
    }
}
