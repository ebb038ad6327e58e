package com.zalnevan.onboarding.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Common type of the word cloud rows: key-term rows and the footer.
 */
abstract class WordsCloudViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
