/*
 * Holds one row's two text views and passes row taps to the callback with whichever BfeItem was
 * bound last.
 */
package com.zalnevan.debug.bfe

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalnevan.architecture.R
import com.zalnevan.library.environment.usecase.model.BfeItem

class BfeListViewHolder(itemView: View, onItemClickSubject: (BfeItem) -> Unit) :
    RecyclerView.ViewHolder(itemView) {

    private val nameTv = itemView.findViewById<TextView>(R.id.bfeItemNameTv)
    private val envTv = itemView.findViewById<TextView>(R.id.bfeItemEnvTv)

    var item: BfeItem? = null

    init {
        itemView.setOnClickListener {
            // A tap before any bind does nothing, because item is still null.
            item?.let { onItemClickSubject.invoke(it) }
        }
    }

    fun bindItem(item: BfeItem) {
        this.item = item

        nameTv.text = item.name
        // An item whose env is "Customized" shows its host instead of the env label.
        envTv.text = if (item.env == "Customized") item.host else item.env
    }
}
