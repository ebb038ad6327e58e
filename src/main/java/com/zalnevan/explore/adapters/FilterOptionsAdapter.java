/*
 * Lists genres as filter options under one parent category. The row whose localized genre name
 * equals the preselected option gets pink text, a visible check icon and a "selected" content
 * description. The selection is fixed in the constructor, so the adapter never moves the highlight
 * itself. A tap only reports the parent category id and the tapped genre to the listener.
 */
package com.zalnevan.explore.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.explore.models.SHGenre;
import com.zalnevan.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class FilterOptionsAdapter extends RecyclerView.Adapter<FilterOptionsAdapter.FilterOptionsViewHolder> {

    private final OnExploreFilterOptionClickListener mOnFilterOptionsClickListener;
    /**
     * Replaced by populateGenreList; starts empty so getItemCount is 0 before the first
     * population.
     */
    private List<SHGenre> mGenreList = new ArrayList<SHGenre>();
    private final Context mContext;
    private final int mParentCategoryId;
    private final String mSelectedOption;

    @NonNull
    @Override
    public FilterOptionsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(com.zalnevan.zalnevan.R.layout.explore_category_item, parent, false);
        return new FilterOptionsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterOptionsViewHolder holder, int position) {
        final SHGenre genre = mGenreList.get(position);
        // The match is made on the name as displayed in mContext, not on an id, so mSelectedOption
        // must hold that displayed text for the highlight to appear.
        final String genreName = genre.getName(mContext);
        holder.categoryName.setText(genreName);

        // Both branches set color, icon visibility and description, so a recycled row never keeps
        // the previous row's selected look.
        if (TextUtils.equals(mSelectedOption, genreName)) {
            holder.categoryName.setTextColor(ContextCompat.getColor(mContext, R.color.uikit_pink));
            holder.checkImage.setVisibility(View.VISIBLE);
            holder.categoryName.setContentDescription(mContext.getResources().getString(com.zalnevan.zalnevan.R.string.explore_filter_options_selected_content_description, genreName));
        } else {
            holder.categoryName.setTextColor(ContextCompat.getColor(mContext, R.color.uikit_grey6));
            holder.checkImage.setVisibility(View.GONE);
            holder.categoryName.setContentDescription(mContext.getResources().getString(com.zalnevan.zalnevan.R.string.explore_filter_options_unselected_content_description, genreName));
        }

        // The listener is set again on every bind and captures this row's genre. With a null
        // listener, tapping does nothing.
        holder.parentView.setOnClickListener((view) -> {
            if (mOnFilterOptionsClickListener != null) {
                mOnFilterOptionsClickListener.onExploreFilterOptionClick(mParentCategoryId, genre);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGenreList.size();
    }

    public interface OnExploreFilterOptionClickListener {
        void onExploreFilterOptionClick(int parentCategoryId, SHGenre genre);
    }

    /**
     * Both the selection and the parent id are final, so showing a different selection requires a
     * new adapter.
     */
    public FilterOptionsAdapter(int parentCategoryId, String selectedOption, Context context, OnExploreFilterOptionClickListener exploreFilterOptionClickListener) {
        mOnFilterOptionsClickListener = exploreFilterOptionClickListener;
        mContext = context;
        mSelectedOption = selectedOption;
        mParentCategoryId = parentCategoryId;
    }

    public class FilterOptionsViewHolder extends RecyclerView.ViewHolder {

        final TextView categoryName;
        final ImageView checkImage;
        final View parentView;

        /**
         * Looks up the name and check views inside the explore_category_item layout inflated in
         * onCreateViewHolder.
         */
        public FilterOptionsViewHolder(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(com.zalnevan.zalnevan.R.id.category_name);
            checkImage = itemView.findViewById(com.zalnevan.zalnevan.R.id.checked_category_image);
            parentView = itemView;
        }
    }

    /**
     * Swaps the list and redraws every row; passing null would make getItemCount throw.
     */
    public void populateGenreList(List<SHGenre> shGenreList) {
        mGenreList = shGenreList;
        notifyDataSetChanged();
    }
}
