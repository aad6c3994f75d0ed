/*
 * A grid layout manager that, on tablets, adjusts the column count so columns on the attached
 * RecyclerView stay near the width they would have if the grid spanned the full screen.
 * onAttachedToWindow stores a weak reference to the view and recomputes the span count. If the
 * view has no width yet, computeSpanCount registers a one-shot global layout listener that repeats
 * the computation after layout. The overridden setSpanCount keeps columns equal to the last count
 * set, so each recomputation starts from it.
 */
package com.mivorio.dev623844.app764540;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    protected int columns;
    /**
     * Held weakly so the manager does not keep the view reachable; it is reset to an empty
     * reference on detach, and computeSpanCount then returns its input.
     */
    protected WeakReference<RecyclerView> recyclerViewRef;

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView view) {
            this.recyclerView = view;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // Removing itself first makes the listener run only once; the removal method was
                // renamed in API 16, hence the version check.
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            ((GridLayoutManager) recyclerView.getLayoutManager())
                    .setSpanCount(computeSpanCount(columns));
        }
    }

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        recyclerViewRef = new WeakReference<>(null);
    }

    protected final int computeSpanCount(int spanCount) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView != null) {
            if (recyclerView.getWidth() == 0) {
                // not laid out yet, retry once the layout is done
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
                return spanCount;
            }
            Context context = recyclerView.getContext();
            if (ScreenUtils.isTablet(context)) {
                int width = recyclerView.getWidth();
                int imageWidthTarget = ScreenUtils.getScreenWidth(context) / spanCount;  // the width for a column on the device that we want
                int actualColDiff, prevActualDiff = Integer.MAX_VALUE;
                int actualColumns;
                int colNum = spanCount;
                // pick the column count whose column width is closest to the target
                for (int i = 0; i < 9; i++) {
                    actualColumns = spanCount + i;
                    // The search tries spanCount to spanCount+8 columns and stops at the first
                    // count whose difference grows. Example: a 1200 screen and spanCount 3 give a
                    // target of 400; a 1000-wide view gives 333 (diff 67) for 3 columns and 250
                    // (diff 150) for 4, so 3 is kept.
                    actualColDiff = Math.abs((width / actualColumns) - imageWidthTarget);
                    if (actualColDiff < prevActualDiff) {
                        prevActualDiff = actualColDiff;
                        colNum = actualColumns;
                    } else if (actualColDiff > prevActualDiff) {
                        break;
                    }
                }
                return colNum;
            } else {
                return spanCount;
            }
        }

        return spanCount;
    }

    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerViewRef = new WeakReference<>(view);
        this.setSpanCount(this.computeSpanCount(this.columns));
    }

    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        this.recyclerViewRef = new WeakReference<>(null);
    }

    public void setSpanCount(int count) {
        super.setSpanCount(count);
        // Span changes made through this instance land here, including the one from
        // onAttachedToWindow and, when this is the view's layout manager, the one from
        // SpanCountUpdater.
        this.columns = count;
    }
}
