/*
 * Builds word-cloud holders by view type: FOOTER_VIEW_HOLDER inflates the footer layout into
 * WordsCloudFooterViewHolder, and every other type inflates a key-term row into
 * KeyTermDataViewHolder.
 */
package com.zalnevan.onboarding.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalnevan.onboarding.viewholder.KeyTermDataViewHolder
import com.zalnevan.onboarding.viewholder.WordsCloudFooterViewHolder
import com.zalnevan.onboarding.viewholder.WordsCloudViewHolder
import com.zalnevan.zalnevan.R

class WordsCloudKeyTermDataViewHolderFactory: WordsCloudViewHolderFactory<WordsCloudViewHolder>  {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordsCloudViewHolder {
        return if (viewType == FOOTER_VIEW_HOLDER) {
            val footerView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.onboarding_word_cloud_footer, parent, false)
            WordsCloudFooterViewHolder(footerView)
        } else {
            val cellView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.word_cloud_row, parent, false)
            KeyTermDataViewHolder(cellView)
        }
    }
}
