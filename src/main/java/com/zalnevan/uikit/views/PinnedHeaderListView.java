/*
 * Draws a copy of the current section's header over the top of a ListView backed by the sectioned
 * ArrayAdapter. dispatchDraw finds the section of the first visible row and gets a header view for
 * it from the adapter, reusing the cached one. It lays that view out off-screen and paints it
 * after the children, shifted up as the next section's header approaches. handleDataChanged drops
 * the cached section so the next draw rebuilds the header. The nested click listener maps raw
 * positions to section and row through the same adapter.
 */
package com.zalnevan.uikit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalnevan.uikit.views.adapters.ArrayAdapter;

/**
 * A list of sections (an ArrayAdapter of sections) whose current section header stays pinned at
 * the top while its rows scroll under it. Item clicks report the section and the row within it.
 */
public class PinnedHeaderListView extends ListView {

    private View mPinnedHeader;
    /**
     * -1 means no section is cached, which forces a rebuild on the next draw.
     */
    private int mPinnedSection = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Taps on rows report their section and row; taps on section headers report the section. Taps
     * on the list's own headers and footers are not reported.
     */
    public abstract static class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
            PinnedHeaderListView list = (PinnedHeaderListView) parent;
            ArrayAdapter<?> adapter = list.getSectionedAdapter();
            // Raw positions include the list's own header views. With one list header, raw
            // position 3 becomes adapter position 2. A negative result is a list header, and a
            // result at or past the count is a footer.
            int position = rawPosition - list.getHeaderViewsCount();
            if (adapter == null || position < 0 || position >= adapter.getCount()) {
                return;
            }
            if (adapter.isSectionHeader(position)) {
                onSectionClick(parent, view, adapter.getSectionForPosition(position), id);
                return;
            }
            onItemClick(parent, view, adapter.getSectionForPosition(position),
                    adapter.getPositionInSectionForPosition(position), id);
        }

        public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    private ArrayAdapter<?> getSectionedAdapter() {
        ListAdapter adapter = getAdapter();
        // ListView wraps the adapter in a HeaderViewListAdapter once headers or footers are added.
        // Unwrapping reaches the sectioned adapter; any other adapter yields null.
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof ArrayAdapter ? (ArrayAdapter<?>) adapter : null;
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        // Data changes can move sections. Forgetting the cached section makes the next
        // dispatchDraw ask the adapter for a fresh header.
        mPinnedSection = -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so that the pinned header paints over them.
        super.dispatchDraw(canvas);
        ArrayAdapter<?> adapter = getSectionedAdapter();
        int position = getFirstVisiblePosition() - getHeaderViewsCount();
        if (adapter == null || position < 0 || position >= adapter.getCount() || getChildCount() == 0) {
            return;
        }
        int section = adapter.getSectionForPosition(position);
        // The list's own header row is already showing at the top.
        if (adapter.isSectionHeader(position) && getChildAt(0).getTop() >= 0) {
            return;
        }
        if (section != mPinnedSection || mPinnedHeader == null || mPinnedHeader.getWidth() != getWidth()) {
            // The old header view is passed as convertView so the adapter can rebind it. A width
            // change also triggers a rebuild, because the header was measured to the list width.
            mPinnedHeader = adapter.getSectionHeaderView(section, mPinnedHeader, this);
            mPinnedSection = section;
            // The header gets the list's exact width and an unconstrained height, so it takes its
            // natural height. It is laid out at the origin because it is only drawn, never added
            // as a child.
            mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mPinnedHeader.layout(0, 0, mPinnedHeader.getMeasuredWidth(), mPinnedHeader.getMeasuredHeight());
        }
        // The next section's header pushes the pinned one up as it arrives.
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            int childPosition = position + i;
            if (childPosition < adapter.getCount() && adapter.isSectionHeader(childPosition)) {
                // Child i shows adapter position position + i. The offset only shifts the header
                // up: with a 40 px header and the next header's top at 25, the offset is -15; with
                // that top at 60 it stays 0.
                offset = Math.min(0, getChildAt(i).getTop() - mPinnedHeader.getHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(0, offset);
        mPinnedHeader.draw(canvas);
        canvas.restore();
    }
}
