/*
 * Supplies the rows of a sort-option picker list. The constructor fixes the option list once from
 * two flags, and getView inflates or recycles a sort_row view through a view holder kept as the
 * view's tag. The row matching mCurrentSelection is drawn in an accent style and the others in
 * grey. A shared click listener toggles a row's tooltip, finding the row through the holder stored
 * on its info icon. setSelected moves the highlight and redraws the list.
 */
package com.zalnevan.buy.event.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalnevan.inventory.ListingSortOption;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SortAdapter extends BaseAdapter {
	private final Context           mContext;
	private final List<ListingSortOption> mSortOptionList;

	private ListingSortOption mCurrentSelection;

    @Override
	public ListingSortOption getItem(int position) {
		return mSortOptionList.get(position);
	}

	/**
	 * With the ranking flag on, only price ascending is offered and the best-value flag is
	 * ignored. Otherwise every enum value is copied into a mutable ArrayList so that two options
	 * can be removed. The Arrays.asList list in the first branch is fixed-size and must not be
	 * modified.
	 */
	public SortAdapter(Context context, ListingSortOption currentSelection, boolean isBestValueTicketsOn, boolean isPRankingEnabled) {
		mContext = context;
		mCurrentSelection = currentSelection;
        if(isPRankingEnabled) {
            mSortOptionList = Arrays.asList(ListingSortOption.SORT_PRICE_ASC);
        } else {
            mSortOptionList = new ArrayList<>(Arrays.asList(ListingSortOption.values()));
            if (!isBestValueTicketsOn) {
                mSortOptionList.remove(ListingSortOption.SORT_BEST_VALUE);
                mSortOptionList.remove(ListingSortOption.SORT_CLOSEST_SEAT);
            }
        }
	}

	@Override
	public int getCount() {
		return mSortOptionList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SortViewHolder holder = null;
		// Lookups happen only on first inflate; a recycled row reuses the holder stored as its
		// tag.
		if (convertView == null) {
			holder = new SortViewHolder();

			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sort_row, parent, false);

			holder.sortTextView = (AppCompatTextView) convertView.findViewById(R.id.sort_text);
			holder.infoImageView = (ImageView) convertView.findViewById(R.id.info_view);
			holder.infoImageViewDent = convertView.findViewById(R.id.info_view_dent);
			holder.toolTipTextView = (AppCompatTextView) convertView.findViewById(R.id.tool_tip_textview);

			convertView.setTag(holder);
		} else {
			holder = (SortViewHolder) convertView.getTag();
		}

		ListingSortOption sortingOption = getItem(position);

		holder.sortTextView.setText(sortingOption.getTitle(mContext));

		// A tooltip id of -1 marks an option with no tooltip. The else branch hides the icon,
		// tooltip and dent so a recycled row from a tooltip option stops showing them.
		if (sortingOption.getToolTipStringId() != -1) {
			holder.toolTipTextView.setText(sortingOption.getToolTipStringId());
			ViewUtils.expandTouchArea(convertView, holder.infoImageView, 15);
			holder.infoImageView.setVisibility(View.VISIBLE);
			holder.infoImageView.setOnClickListener(mInfoClickListener);
			// The icon carries the holder so the one shared listener can reach this row's tooltip
			// views.
			holder.infoImageView.setTag(holder);
		} else {
			holder.infoImageView.setVisibility(View.GONE);
			convertView.findViewById(R.id.tooltip_layout).setVisibility(View.GONE);
			holder.infoImageViewDent.setVisibility(View.GONE);
			holder.mMessageViewShown = false;
		}

		// check if this is current selection
		if (mCurrentSelection != null && mCurrentSelection.equals(sortingOption)) {
			holder.sortTextView.setTextAppearance(mContext, com.zalnevan.checkout.R.style.TextAppearance_ZalneVan_Subtitle1_Bold_Accent);
		} else {
			holder.sortTextView.setTextAppearance(mContext, com.zalnevan.checkout.R.style.TextAppearance_ZalneVan_Subtitle1_Grey6);
		}

        // This is set on every bind, not only on inflate, so the click listener always sees the
        // tooltip layout of the view currently in use.
        holder.mMessageView = convertView.findViewById(R.id.tooltip_layout);

		return convertView;
	}

    /**
     * Shows or hides the tooltip layout and its dent together, and mirrors the state in
     * mMessageViewShown before asking the list to redraw.
     */
    private final View.OnClickListener mInfoClickListener = view -> {
        SortViewHolder holder = (SortViewHolder) view.getTag();
        if (holder.mMessageView.getVisibility() == View.VISIBLE) {
            holder.mMessageView.setVisibility(View.GONE);
            holder.mMessageViewShown = false;
            holder.infoImageViewDent.setVisibility(View.GONE);
        } else {
            holder.mMessageView.setVisibility(View.VISIBLE);
            holder.mMessageViewShown = true;
            holder.infoImageViewDent.setVisibility(View.VISIBLE);
        }
        notifyDataSetChanged();
    };

    /**
     * The position indexes mSortOptionList, so it must be below getCount().
     */
    public void setSelected(int position) {
		mCurrentSelection = getItem(position);
		notifyDataSetChanged();
	}

	static class SortViewHolder {
		AppCompatTextView sortTextView;
		AppCompatTextView toolTipTextView;
		ImageView infoImageView;
		View infoImageViewDent;
		View mMessageView;
        boolean mMessageViewShown = false;
	}
}
