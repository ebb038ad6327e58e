/*
 * Open, empty ViewHolder base that the sub-category item holders extend.
 */
package com.zalnevan.home.views.cards.category

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class GeneralSubCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
