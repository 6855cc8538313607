package callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Stand-in for SwipeRefreshLayout.OnRefreshListener (onRefresh on a pull-to-refresh). */
public interface RequestCallback extends SwipeRefreshLayout.OnRefreshListener {
}
