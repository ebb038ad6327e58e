/*
 * Shows key terms as RecyclerView rows of up to three terms, packed by measured text width, plus
 * an optional footer row. rowStartIndexArrayList holds each row's first index into dataArrayList,
 * with FOOTER_VIEW_ROW_INDEX as a marker that must stay last; row count, view type and row
 * contents all come from it. Clicks move a term's id between selectedArrayList and toDeleteSet.
 */
package com.zalnevan.onboarding.adapter

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.zalnevan.core.models.onboarding.KeyTermData
import com.zalnevan.onboarding.viewholder.KeyTermDataViewHolder
import com.zalnevan.onboarding.viewholder.WordsCloudViewHolder

private const val FOOTER_VIEW_ROW_INDEX = -2
private const val MAX_CHAR_WIDTH_FOR_TWO = 230f
private const val MAX_CHAR_WIDTH_FOR_THREE = 205f

class WordsCloudAdapter(
        private val isFromFavorites: Boolean,
        private val viewHolderFactory: WordsCloudViewHolderFactory<WordsCloudViewHolder>
) : RecyclerView.Adapter<WordsCloudViewHolder>() {
    /**
     * Start of the last row; addData repacks from here so a short final row can take new items.
     */
    private var startIndex = 0
    private var searchTermsCount = 0
    private val dataArrayList = ArrayList<KeyTermData>()
    private val rowStartIndexArrayList = ArrayList<Int>()
    private val selectedArrayList = ArrayList<KeyTermData>()
    private val toDeleteSet = LinkedHashSet<String>()
    private val paint = Paint()
    /**
     * Highest row already animated, so each row animates once when first scrolled into view and
     * not when scrolled back to.
     */
    private var lastAnimatedItemPosition = -1

    private val clickListener: (View, KeyTermData) -> Unit = { view: View, data: KeyTermData ->
        YoYo.with(Techniques.BounceIn)
                .duration(400).playOn(view)
        data.setIsSelected(!view.isSelected)
        if (view.isSelected) {
            selectedArrayList.remove(data)
            toDeleteSet.add(data.keyTermId)
        } else {
            selectedArrayList.add(data)
            toDeleteSet.remove(data.keyTermId)
        }
        view.isSelected = !view.isSelected
    }

    override fun onBindViewHolder(holder: WordsCloudViewHolder, position: Int) {
        if (holder is KeyTermDataViewHolder) {
            holder.onBind(getRowItems(position), clickListener)
            if (lastAnimatedItemPosition < position) {
                holder.animate()
                lastAnimatedItemPosition = position
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordsCloudViewHolder {
        return viewHolderFactory.onCreateViewHolder(parent, viewType)
    }

    // Splits the key terms into rows: up to two terms within 230 width or three within 205 width
    private fun calculateIndexAndWidth(isRecalculatingAll: Boolean) {
        var rowItemCount = 0
        if (isRecalculatingAll) {
            rowStartIndexArrayList.clear()
            startIndex = 0
        }
        // The footer marker is taken off before packing and put back afterwards so it stays the
        // last entry.
        val hasFooter = rowStartIndexArrayList.lastOrNull() == FOOTER_VIEW_ROW_INDEX
        if (hasFooter) {
            rowStartIndexArrayList.removeAt(rowStartIndexArrayList.size - 1)
        }
        if (rowStartIndexArrayList.lastOrNull() != startIndex) {
            rowStartIndexArrayList.add(startIndex)
        }
        var lastXWidth = 0f
        for (i in startIndex until dataArrayList.size) {
            val width = dataArrayList[i].keyTermWidth
            lastXWidth += width
            // Example: widths 60, 70, 60 share a row because 190 fits the three-item limit, and a
            // next 50 wraps at 240; widths 100, 100 fit two, but a third 50 makes 250 and wraps.
            if ((lastXWidth <= MAX_CHAR_WIDTH_FOR_TWO && rowItemCount < 2) || (lastXWidth <= MAX_CHAR_WIDTH_FOR_THREE && rowItemCount < 3)) {
                rowItemCount++
            } else {
                // An item wider than both limits still gets its own row. The first index is
                // already recorded.
                if (i != startIndex) {
                    rowStartIndexArrayList.add(i)
                }
                lastXWidth = width
                rowItemCount = 1
            }
        }
        startIndex = rowStartIndexArrayList[rowStartIndexArrayList.size - 1]
        if (hasFooter) {
            rowStartIndexArrayList.add(FOOTER_VIEW_ROW_INDEX)
        }
    }

    private fun getRowItems(row: Int): List<KeyTermData> {
        val start: Int = rowStartIndexArrayList[row]
        // A row ends at the next row's start, except the last data row, which is the final entry
        // or the one just before the footer marker and runs to the data's end. Example: starts [0,
        // 2, 5, -2] with 7 terms give row 1 = 2..5 and row 2 = 5..7.
        val end = if ((rowStartIndexArrayList.lastOrNull() != FOOTER_VIEW_ROW_INDEX || row != rowStartIndexArrayList.size - 2) && row != rowStartIndexArrayList.size - 1) {
            rowStartIndexArrayList[(row + 1)]
        } else {
            dataArrayList.size
        }
        return dataArrayList.subList(start, end)
    }

    fun addData(keyTermsList: List<KeyTermData>) {
        // Null or empty terms are dropped; widths come from a default Paint, which sets the units
        // of the 230 and 205 limits.
        val infoList = keyTermsList.filter { it.keyTerm != null && it.keyTerm.isNotEmpty() }
        for (keyWord in infoList) {
            keyWord.keyTermWidth = paint.measureText(keyWord.keyTerm)
            dataArrayList.add(keyWord)
        }
        calculateIndexAndWidth(false)
        notifyDataSetChanged()
    }

    fun addFooterView() {
        if (rowStartIndexArrayList.lastOrNull() != FOOTER_VIEW_ROW_INDEX) {
            rowStartIndexArrayList.add(FOOTER_VIEW_ROW_INDEX)
            notifyItemInserted(rowStartIndexArrayList.size - 1)
        }
    }

    fun removeFooterView() {
        if (rowStartIndexArrayList.lastOrNull() == FOOTER_VIEW_ROW_INDEX) {
            rowStartIndexArrayList.remove(FOOTER_VIEW_ROW_INDEX)
            // After removal the size equals the footer's former position.
            notifyItemRemoved(rowStartIndexArrayList.size)
        }
    }

    fun addSearchData(data: KeyTermData) {
        data.keyTermWidth = paint.measureText(data.keyTerm)
        val item = selectedArrayList.firstOrNull { it.keyTermId == data.keyTermId }
        if (item == null) {
            dataArrayList.removeAll { it.keyTermId == data.keyTermId }
            // Search terms go in front of the loaded terms, in search order, after any earlier
            // copy with that id is removed; the insert shifts every row start, hence the full
            // repack.
            dataArrayList.add(searchTermsCount, data)
            selectedArrayList.add(data)
            toDeleteSet.remove(data.keyTermId)
            searchTermsCount++
        }
        calculateIndexAndWidth(true)
        notifyDataSetChanged()
    }

    fun getAllSelectedData(): List<KeyTermData> {
        // This is the live list, so callers see later selection changes.
        return selectedArrayList
    }

    override fun getItemCount(): Int {
        return rowStartIndexArrayList.size
    }

    override fun getItemViewType(position: Int): Int {
        return when (rowStartIndexArrayList[position]) {
            FOOTER_VIEW_ROW_INDEX -> FOOTER_VIEW_HOLDER
            else -> KEY_DATA_VIEW_HOLDER
        }
    }

    fun getToDeleteSet(): Set<String> {
        return toDeleteSet
    }
}
