/*
 * Swaps a RecyclerView between its content adapter and a placeholder adapter. setAdapter remembers
 * the adapter it is given. showLoadingStateAdapter and hideLoadingStateAdapter call the base
 * setAdapter directly, so the remembered adapter is not overwritten by the swap.
 */
package com.zalnevan.uikit.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.uikit.R;

/**
 * A RecyclerView that can stand in placeholder rows while its content loads: showLoadingStateAdapter
 * swaps in loading_state_child_count rows of loading_state_layout, hideLoadingStateAdapter puts the
 * adapter set with setAdapter back.
 */
public class LoadingStateRecyclerView extends RecyclerView {

    private final LoadingStateAdapter loadingStateAdapter = new LoadingStateAdapter();
    private Adapter<?> contentAdapter;

    public LoadingStateRecyclerView(Context context) {
        // Both shorter constructors chain to the three-argument one, so the styled attributes are
        // read whichever constructor is used.
        this(context, null);
    }

    public LoadingStateRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingStateRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingStateRecyclerView, defStyle, 0);
        // Missing attributes read as 0, for both the row count and the layout id.
        loadingStateAdapter.setMinItemCount(a.getInt(R.styleable.LoadingStateRecyclerView_loading_state_child_count, 0));
        loadingStateAdapter.setLayoutReference(a.getResourceId(R.styleable.LoadingStateRecyclerView_loading_state_layout, 0));
        a.recycle();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        contentAdapter = adapter;
        super.setAdapter(adapter);
    }

    public void showLoadingStateAdapter() {
        // Calling the base method directly bypasses the override, so contentAdapter keeps the real
        // adapter.
        super.setAdapter(loadingStateAdapter);
    }

    public void hideLoadingStateAdapter() {
        // If setAdapter was never called, contentAdapter is null and the list is left with no
        // adapter.
        super.setAdapter(contentAdapter);
    }
}
