/*
 * Inflates a static no-network layout and adds no behaviour. attachToRoot is false because the
 * fragment manager adds the returned view to the container itself.
 */
package offline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sysavex.b2c.R;

/** Shown in place of a screen whose request could not resolve the server's host. */
public class NoNetworkFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_no_network, container, false);
    }
}
