/*
 * Fills a RecyclerView with a set number of copies of one layout, with no data bound to them. The
 * layout and the count come from setters, so setLayoutReference has to be called before the
 * adapter creates any views.
 */
package com.zalnevan.uikit.views;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class LoadingStateAdapter extends RecyclerView.Adapter<LoadingStateAdapter.LoadingStateViewHolder> {

    private int mLayoutReference;
    private int mItemCount;

    public class LoadingStateViewHolder extends RecyclerView.ViewHolder {
        public LoadingStateViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutReference) {
            super(inflater.inflate(layoutReference, parent, false));

        }

        /**
         * Binding does nothing, because every row shows the same inflated layout.
         */
        public void bind() {

        }
    }

    @Override
    public void onBindViewHolder(LoadingStateViewHolder holder, int position) {
        holder.bind();
    }

    @Override
    public LoadingStateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Every view type inflates the same layout. Resource id 0, the default, is not a valid
        // layout.
        return new LoadingStateViewHolder(inflater, parent, mLayoutReference);
    }

    @Override
    public int getItemCount() {
        return mItemCount;
    }

    public void setLayoutReference(int layoutReference) {
        mLayoutReference = layoutReference;
    }

    /**
     * The setters do not notify the adapter. Changes made after the adapter is attached show up
     * only once the caller signals a data change.
     */
    public void setMinItemCount(int size) {
        mItemCount = size;
    }
}
