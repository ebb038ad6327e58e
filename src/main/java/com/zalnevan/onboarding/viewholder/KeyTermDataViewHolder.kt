package com.zalnevan.onboarding.viewholder

import android.view.View
import android.widget.TextView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.zalnevan.core.models.onboarding.KeyTermData
import com.zalnevan.zalnevan.R

/**
 * One row of the word cloud: up to three key terms, each a selectable text view.
 */
class KeyTermDataViewHolder(itemView: View) : WordsCloudViewHolder(itemView) {

    private val keyTermViews: List<TextView> = listOf(
            itemView.findViewById(R.id.key_term_textview1),
            itemView.findViewById(R.id.key_term_textview2),
            itemView.findViewById(R.id.key_term_textview3))

    /**
     * Shows the row's terms, hides the unused views. A view's selected state follows the term's,
     * since the click listener toggles both from the view's state.
     */
    fun onBind(rowItems: List<KeyTermData>, clickListener: (View, KeyTermData) -> Unit) {
        keyTermViews.forEachIndexed { index, textView ->
            val data = rowItems.getOrNull(index)
            if (data == null) {
                textView.visibility = View.GONE
                textView.setOnClickListener(null)
            } else {
                textView.visibility = View.VISIBLE
                textView.text = data.keyTerm
                textView.isSelected = data.isSelected
                textView.setOnClickListener { view -> clickListener(view, data) }
            }
        }
    }

    fun animate() {
        YoYo.with(Techniques.FadeInUp).duration(400).playOn(itemView)
    }
}
