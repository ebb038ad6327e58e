/*
 * Shows a full-screen dialog that lists the genre filters for one explore category and reports the
 * chosen genre. newInstance puts the category id, title and subtitle into the arguments.
 * onCreateView reads them, gets the category's genres from ExploreUtilities and passes them to a
 * FilterOptionsAdapter, which calls back into this fragment. Either a pick or the close button
 * dismisses the dialog, and a pick is also forwarded to the listener set through
 * setOnExploreFilterOptionClickListener, if there is one.
 */
package com.zalnevan.explore;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.architecture.ZalneVanDialogFragment;
import com.zalnevan.explore.adapters.FilterOptionsAdapter;
import com.zalnevan.explore.models.SHGenre;
import com.zalnevan.uikit.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

public class ExploreFilterOptionsFragment extends ZalneVanDialogFragment implements View.OnClickListener, FilterOptionsAdapter.OnExploreFilterOptionClickListener {

    private static final String EXPLORE_CATEGORY_ID_KEY = "explore_category_id";
    private static final String EXPLORE_CATEGORY_TITLE_KEY = "explore_category_title";
    private static final String EXPLORE_CATEGORY_SUBTITLE_KEY = "explore_category_subtitle";

    /**
     * Read from the arguments in onCreateView, and forwarded to the listener in place of the
     * adapter's id.
     */
    private int mExploreCategoryId;

    private final List<SHGenre> genreList = new ArrayList<>();

    private FilterOptionsAdapter.OnExploreFilterOptionClickListener mOnFilterOptionClickListener;

    /**
     * The Koin lookup waits until getValue, which is first called in onCreateView.
     */
    private Lazy<ExploreUtilities> exploreUtilities = KoinJavaComponent.inject(ExploreUtilities.class);

    /**
     * Use this instead of the constructor, because the arguments Bundle carries the values across
     * fragment recreation.
     */
    public static ExploreFilterOptionsFragment newInstance(int exploreCategoryId, String title, String subtitle) {
        ExploreFilterOptionsFragment fragment = new ExploreFilterOptionsFragment();
        Bundle arg = new Bundle();
        arg.putInt(EXPLORE_CATEGORY_ID_KEY, exploreCategoryId);
        arg.putString(EXPLORE_CATEGORY_TITLE_KEY, title);
        arg.putString(EXPLORE_CATEGORY_SUBTITLE_KEY, subtitle);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Only the close button registers this listener, so any click here closes the dialog.
     * dismissAllowingStateLoss still works after the state has been saved.
     */
    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is created, and that happens after onCreate.
        setStyle(STYLE_NORMAL, R.style.AlertDialog_ZalneVan);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.zalnevan.zalnevan.R.layout.fragment_explore_filter_options, container, false);

        // A tap outside does not close the dialog; only the close button or a pick does.
        getDialog().setCanceledOnTouchOutside(false);

        ImageView closeButton = rootView.findViewById(com.zalnevan.zalnevan.R.id.filter_options_close_button);
        closeButton.setOnClickListener(this);

        Bundle bundle = this.getArguments();

        // Without arguments there is no title and no list. The category id must be one that
        // ExploreUtilities has filters for: the sports, concerts or theater genre id.
        if (bundle != null) {
            mExploreCategoryId = bundle.getInt(EXPLORE_CATEGORY_ID_KEY);
            genreList.addAll(exploreUtilities.getValue().getFiltersForCategoryId(mExploreCategoryId));

            AppCompatTextView titleView = rootView.findViewById(com.zalnevan.zalnevan.R.id.filter_options_title);
            titleView.setText(bundle.getString(EXPLORE_CATEGORY_TITLE_KEY));

            RecyclerView recyclerView = rootView.findViewById(com.zalnevan.zalnevan.R.id.filter_options_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(getFragContext()));
            FilterOptionsAdapter filterOptionsAdapter = new FilterOptionsAdapter(mExploreCategoryId, bundle.getString(EXPLORE_CATEGORY_SUBTITLE_KEY), getFragContext(), this);
            filterOptionsAdapter.populateGenreList(genreList);
            recyclerView.setAdapter(filterOptionsAdapter);

        }

        return rootView;
    }

    @Override
    public void onExploreFilterOptionClick(int categoryId, SHGenre SHGenre) {
        dismissAllowingStateLoss();
        if (mOnFilterOptionClickListener != null) {
            mOnFilterOptionClickListener.onExploreFilterOptionClick(mExploreCategoryId,SHGenre);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Done in onStart because the dialog exists by then. MATCH_PARENT on both axes makes
            // the dialog fill the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void setOnExploreFilterOptionClickListener(FilterOptionsAdapter.OnExploreFilterOptionClickListener onFilterOptionClickListener) {
        mOnFilterOptionClickListener = onFilterOptionClickListener;
    }

}
