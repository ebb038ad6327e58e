package com.zalnevan.onboarding.viewholder

import android.view.View

/**
 * The footer row shown under the key terms while more of them load.
 */
class WordsCloudFooterViewHolder(itemView: View) : WordsCloudViewHolder(itemView)
