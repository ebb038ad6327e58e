/*
 * Shows a list of BfeItem rows in a RecyclerView and gives each row's holder the click callback,
 * so a tap reports the bound item.
 */
package com.zalnevan.debug.bfe

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalnevan.architecture.R
import com.zalnevan.library.environment.usecase.model.BfeItem

import java.util.ArrayList

class BfeListAdapter(
    private val onItemClickSubject: (BfeItem) -> Unit
) : RecyclerView.Adapter<BfeListViewHolder>() {

    /**
     * Read by position on each bind and for the item count; nothing here tells RecyclerView about
     * changes, so callers who edit it must notify the adapter.
     */
    val bfeItems: ArrayList<BfeItem> = arrayListOf()

    override fun onBindViewHolder(holder: BfeListViewHolder, position: Int) {
        holder.bindItem(bfeItems[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BfeListViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.activity_debug_rv_bfe_item, parent, false)
        return BfeListViewHolder(itemView, onItemClickSubject)
    }

    override fun getItemCount() = bfeItems.size
}
