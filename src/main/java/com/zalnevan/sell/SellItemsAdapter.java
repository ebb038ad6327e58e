/*
 * Shows sell options as RecyclerView rows with a title and an optional count, highlights one
 * selected row, and reports taps to an OnSellItemClickListener. New lists arrive through
 * updateData, which also rebuilds an option-to-position index; updateItem uses that index to put a
 * fresh count into one row without rebinding the rest. The selected position is shared by
 * setSelectedPos, bindItem and the row click handler, and a value of -1 means no row is
 * highlighted.
 */
package com.zalnevan.sell;

import android.content.Context;
import android.graphics.Color;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.sell.model.SellItemOption;
import com.zalnevan.zalnevan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom Adapter for displaying sell options.
 */
public class SellItemsAdapter
        extends RecyclerView.Adapter<SellItemsAdapter.ViewHolder> {

    private final Context mContext;
    private final OnSellItemClickListener mListener;
    /**
     * Index from option to its row, filled only by updateData; until that runs it is empty and
     * updateItem changes nothing. If the same option object appears twice, put keeps the later
     * index.
     */
    private final ArrayMap<SellItemOption, Integer> mPositionMap;
    private int mSelectedPos = -1;
    private List<SellListingItemWrapper> mItems;

    public SellItemsAdapter(Context context,
            ArrayList<SellListingItemWrapper> items, OnSellItemClickListener listener) {
        mItems = items;
        mContext = context;
        mListener = listener;
        mPositionMap = new ArrayMap<>();
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(
                R.layout.sell_listing_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Stores the position without notifying the adapter, so the highlight only moves when the
     * affected rows are rebound, for example after updateData.
     */
    public void setSelectedPos(int pos) {
        mSelectedPos = pos;
    }

    public void updateData(List<SellListingItemWrapper> items) {
        mItems = items;
        mPositionMap.clear();
        // items must be non-null here; a null list throws on size() even though getItemCount
        // tolerates a null mItems.
        int size = items.size();
        for (int i = 0; i < size; i++) {
            mPositionMap.put(mItems.get(i).ticketOption, i);
        }
        notifyDataSetChanged();
    }

    public void updateItem(SellItemOption ticketOption, int count) {
        if (mPositionMap.containsKey(ticketOption)) {
            int index = mPositionMap.get(ticketOption);
            // The wrapper's fields are final, so the count is changed by replacing the whole
            // wrapper; this requires mItems to be a list that supports set.
            mItems.set(index, new SellListingItemWrapper(ticketOption, count));
            notifyItemChanged(index);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.bindItem(mItems.get(position), position);
    }

    /**
     * Wrapper object containing the sell ticket option and the count.
     */
    public static class SellListingItemWrapper {

        private final SellItemOption ticketOption;
        private final int count;

        public SellListingItemWrapper(SellItemOption ticketOption) {
            this.ticketOption = ticketOption;
            this.count = 0;
        }

        public SellListingItemWrapper(SellItemOption ticketOption, int count) {
            this.ticketOption = ticketOption;
            this.count = count;
        }
    }

    /**
     * Listener to notify when a sell option has been clicked.
     */
    public interface OnSellItemClickListener {

        public void onItemClick(SellItemOption ticketOption);
    }

    /**
     * {@link RecyclerView.ViewHolder} we are inflating.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView mItemTitleText;
        private final TextView mItemCountText;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemTitleText = itemView.findViewById(R.id.item_title_text);
            mItemCountText = itemView.findViewById(R.id.item_count_text);
            itemView.setOnClickListener(this);
        }

        public void bindItem(SellListingItemWrapper wrapper, int position){
            mItemTitleText.setText(wrapper.ticketOption.mTitleResource);

            final int count = wrapper.count;
            // Zero or negative counts hide the badge with GONE so it takes no space; a count of 3
            // shows the text "3".
            if (count > 0) {
                mItemCountText.setVisibility(View.VISIBLE);
                mItemCountText.setText(String.valueOf(count));
            } else {
                mItemCountText.setVisibility(View.GONE);
            }

            itemView.setBackgroundColor(position == mSelectedPos ? Color.LTGRAY : Color.TRANSPARENT);
        }

        @Override
        public void onClick(View view) {
            // The old row is notified first so it rebinds with a transparent background, then the
            // tapped row is notified after mSelectedPos changes so it rebinds light gray.
            notifyItemChanged(mSelectedPos);
            mSelectedPos = getLayoutPosition();
            notifyItemChanged(mSelectedPos);
            if(mListener != null) {
                mListener.onItemClick(mItems.get(mSelectedPos).ticketOption);
            }
        }
    }
}
