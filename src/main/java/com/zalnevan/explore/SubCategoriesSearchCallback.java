/*
 * Routes search-card input back through SubCategoriesFragment. Typed queries are saved to the
 * recently searched terms and open SearchActivity at once, while voice input is started for a
 * result that the fragment handles the same way.
 */
package com.zalnevan.explore;

import android.content.Intent;

import com.zalnevan.search.SearchActivity;
import com.zalnevan.uikit.views.search.SearchCardView;

final class SubCategoriesSearchCallback implements SearchCardView.SearchCardCallback {

    final SubCategoriesFragment owner;

    SubCategoriesSearchCallback(SubCategoriesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void startVoiceActivityWithIntent(Intent intent) {
        // The result comes back in SubCategoriesFragment.onActivityResult
        owner.startActivityForResult(intent, 2001);
    }

    @Override
    public void onSearchQueryEntered(String query) {
        SubCategoriesFragment.getPreferenceManager(owner).getValue().addToRecentlySearched(query);
        Intent i = SearchActivity.Companion.newIntent(owner.getFragContext(), query);
        owner.startActivity(i);
    }
}
