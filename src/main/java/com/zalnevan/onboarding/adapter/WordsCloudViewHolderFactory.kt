/*
 * Lets the adapter hand holder creation per view type to a pluggable factory.
 */
package com.zalnevan.onboarding.adapter

import android.view.ViewGroup

interface WordsCloudViewHolderFactory<VH> {
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH
}
