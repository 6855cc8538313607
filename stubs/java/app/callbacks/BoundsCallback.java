package app.callbacks;

import android.view.View;

/** Stand-in for RecyclerView's package-private ViewBoundsCheck.Callback. */
public interface BoundsCallback {
    /**
     * Unlike RecyclerView's ViewBoundsCheck.Callback, this declares no getParentStart or
     * getChildAt.
     */
    int getParentEnd();

    int getChildStart(View view);

    int getChildEnd(View view);
}
