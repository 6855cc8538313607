// Stand-in for the LayoutManager's ViewBoundsCheck callbacks: orientation 0 is horizontal, any other vertical.
package app.callbacks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Stand-in for the LayoutManager's ViewBoundsCheck callbacks: orientation 0 is horizontal, any other vertical. */
public final class LayoutBoundsCallback implements BoundsCallback {
    public final int orientation;
    public final RecyclerView.LayoutManager layoutManager;

    public LayoutBoundsCallback(RecyclerView.LayoutManager layoutManager, int orientation) {
        this.layoutManager = layoutManager;
        this.orientation = orientation;
    }

    @Override
    public int getParentEnd() {
        return orientation == 0 ? layoutManager.getWidth() - layoutManager.getPaddingRight() : layoutManager.getHeight() - layoutManager.getPaddingBottom();
    }

    @Override
    public int getChildStart(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return orientation == 0 ? layoutManager.getDecoratedLeft(view) - params.leftMargin : layoutManager.getDecoratedTop(view) - params.topMargin;
    }

    @Override
    public int getChildEnd(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return orientation == 0 ? layoutManager.getDecoratedRight(view) + params.rightMargin : layoutManager.getDecoratedBottom(view) + params.bottomMargin;
    }
}
