/*
 * Gives every grid cell the same inset on all four sides, half the spacing converted from dp to
 * pixels, so two neighbouring cells end up one full spacing apart.
 */
package com.myapp.Dolphin.Wallpaper.Hd;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces a grid's cells: half the spacing on each side of every cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float dp) {
        // For example, 8 dp at density 2.0 gives 8*2/2 = 8 px per side. For 3 dp at density 1.5,
        // 2.25 rounds to 2 px.
        halfSpacing = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
