/*
 * Shows a FavoritesSearchFragment for one SearchCategory. Callers build the launch Intent with
 * newIntent, which stores the category as a Serializable extra. onCreate then reads that extra
 * back and passes it to the fragment.
 */
package com.zalnevan.favorites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.zalnevan.architecture.ZalneVanActivity;

public class FavoritesSearchActivity extends ZalneVanActivity {

    public enum SearchCategory {
        PERFORMER,
        VENUE,
        EVENT
    }

    private static final String ARG_SEARCH_CATEGORY = "arg_search_category";

    public static Intent newIntent(Context context, SearchCategory searchCategory) {
        Intent intent = new Intent(context, FavoritesSearchActivity.class);

        intent.putExtra(ARG_SEARCH_CATEGORY, searchCategory);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.zalnevan.zalnevan.R.layout.activity_favorites_search);

        // This is null if the intent was not built with newIntent, and that value goes to the
        // fragment unchanged.
        SearchCategory searchCategory = (SearchCategory)getIntent().getSerializableExtra(ARG_SEARCH_CATEGORY);


        mFragmentHolder = (FrameLayout)findViewById(com.zalnevan.zalnevan.R.id.fragment_holder);

        // On recreation from saved state, the fragment manager restores the earlier fragment
        // itself, so adding a new one only on first launch avoids a duplicate.
        if (savedInstanceState == null) {
            openFragment(FavoritesSearchFragment.newInstance(searchCategory));
        }
    }
}
