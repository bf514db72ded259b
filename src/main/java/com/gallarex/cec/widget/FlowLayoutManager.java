/*
 * Places RecyclerView items in rows like words in text, wrapping when the next item would pass the
 * right padding edge. onLayoutChildren lays out every item on each pass, records the total content
 * height and shifts the children by the current scroll offset. scrollVerticallyBy keeps offset
 * between 0 and contentHeight minus the view height, and moves the children by the same amount.
 * With scrollable false the list does not scroll, and auto-measure lets it take its content's
 * size.
 */
package com.gallarex.cec.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the items out left to right and wraps to a new line when a row is full.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Whether the list scrolls itself (otherwise it is shown in full inside a scrolling parent).
     */
    private final boolean scrollable;
    /**
     * How far the content is scrolled up, in pixels; 0 at the top.
     */
    private int offset;
    /**
     * Height of all rows plus vertical padding, from the last layout pass.
     */
    private int contentHeight;

    public FlowLayoutManager(Context context, boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Each child is detached and re-added below, so a pass makes views for all items, not only
        // the visible ones.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        int x = left, y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            // Wrap only when the item overflows and the row already holds something, so an item
            // wider than the row gets a row to itself. Example: row width 300, no padding, items
            // 120 wide: the first two go at x 0 and 120, and the third (240 + 120 > 300) starts
            // the next row at 0.
            if (x + w > right && x > left) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(view, x, y - offset, x + w, y + h - offset);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        // The last row's height is added here because lineHeight is only added to y on a wrap.
        contentHeight = y + lineHeight + getPaddingBottom();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollable;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Example: contentHeight 1000, height 600, offset 350 and dy 100 give max 400 and d 50, so
        // the scroll stops at the bottom; a negative dy is limited to -offset and stops at the
        // top.
        int max = Math.max(0, contentHeight - getHeight());
        int d = Math.max(-offset, Math.min(dy, max - offset));
        offset += d;
        // Children move opposite to the scroll, and the returned d tells RecyclerView how much of
        // dy was used.
        offsetChildrenVertical(-d);
        return d;
    }
}
