/*
 * Open base so currency row holders share one RecyclerView holder type.
 */
package com.zalnevan.features.advisorycurrency.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class GeneralCurrencyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
