/*
 * Switches between an empty-state view and the data view. While the list is empty, it also hides
 * the floating action button and shows it again when there is data. show passes the current page
 * position on to the empty view's animation.
 */
package com.zalnevan.favorites

import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zalnevan.favorites.views.FavoritesEmptyView

class FavoritesEmptyViewInteractor(
    private val emptyView: FavoritesEmptyView,
    private val dataView: View,
    private val fab: FloatingActionButton
) {

    fun hide() {
        emptyView.visibility = View.GONE
        dataView.visibility = View.VISIBLE
        fab.show()
    }

    fun show(currentPagePos: Int) {
        emptyView.visibility = View.VISIBLE
        emptyView.startAnimation(currentPagePos)
        dataView.visibility = View.GONE
        fab.hide()
    }
}
