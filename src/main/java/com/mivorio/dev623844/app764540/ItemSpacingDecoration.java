/*
 * Converts the dp gap to pixels once in the constructor, then gives every item the same half gap
 * on all four sides, so items at the list's edges get only half a gap.
 */
package com.mivorio.dev623844.app764540;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts a gap of the given size in dp between the items of a list or grid: half of it on each side
 * of every item.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Half the gap in whole pixels, truncated: 9 dp at density 1.0 is 9 px, halved to 4.5 and cut
     * to 4, so two neighbouring items sit 8 px apart.
     */
    private final int halfSpace;

    public ItemSpacingDecoration(Context context, float spaceDp) {
        halfSpace = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceDp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
