/*
 * Builds a vertical seat picker whose inflated layout holds a title first, then one added view per
 * row with section and row labels over a horizontal list of seats. Nothing is shown until
 * setTicketIndices runs; each call clears the old rows, keeping only the first child, and adds one
 * row per non-empty map entry. Tickets are looked up by index through OnTicketInteractionListener
 * as each seat is bound. Check changes go back to that listener with the same index. The
 * LayoutInflater created at construction is shared by every later row.
 */
package com.zalnevan.orders.tickettransfer.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalnevan.orders.R
import com.zalnevan.orders.tickettransfer.data.Ticket

class TicketTransferSeatedTicketPicker : LinearLayout {

	interface OnTicketInteractionListener {

		/**
		 * Call when a ticket is checked/unchecked.
		 *
		 * @param ticketIndex the ticket index.
		 * @param checked if the ticket should be checked with it's row/section.
		 */
		fun onTicketCheckedChanged(
			checkedTicketView: TicketTransferCheckedTicketView,
			ticketIndex: Int,
			checked: Boolean
		)

		/**
		 * @param ticketIndex the ticket index.
		 */
		fun getTicket(ticketIndex: Int): Ticket
	}

	/**
	 * Looked up on first use, which comes after init has inflated the layout that holds this view.
	 */
	private val title by lazy { findViewById<AppCompatTextView>(R.id.title) }
	private lateinit var inflater: LayoutInflater

	constructor(
		context: Context
	) : super(context) {
		init(context)
	}

	constructor(
		context: Context,
		attrs: AttributeSet?
	) : super(context, attrs) {
		init(context)
	}

	constructor(
		context: Context,
		attrs: AttributeSet?,
		defStyleAttr: Int
	) : super(context, attrs, defStyleAttr) {
		init(context)
	}

	/**
	 * Every constructor calls this, so inflater is set before populateRowViews can use it; the
	 * picker layout is attached straight to this view, which makes its root content the first
	 * children.
	 */
	private fun init(context: Context) {
		inflater = LayoutInflater.from(context)

		inflater.inflate(
			R.layout.ticket_transfer_seated_ticket_picker,
			this
		)

		orientation = VERTICAL
	}

	/*
	 * Adds one row: section and row labels above a horizontal list of its seats.
	 */
	private fun populateRowViews(
		ticketIndices: List<Int>,
		onTicketInteractionListener: OnTicketInteractionListener
	) {
		// Leaves out empty rows and keeps first() below from throwing on an empty list.
		if (ticketIndices.isEmpty()) {
			return
		}

		// Passing this as parent with attach false lets the row's layout attributes resolve; it is
		// attached by addView below.
		val rowLayoutView = inflater.inflate(
			R.layout.ticket_transfer_seated_ticket_row_layout, this, false
		)

		// Section and row labels come from the first ticket alone.
		val rowTicket = onTicketInteractionListener.getTicket(ticketIndices.first())
		rowLayoutView.findViewById<TextView>(R.id.sectionTv).text = rowTicket.section
		rowLayoutView.findViewById<TextView>(R.id.rowTv).text = resources.getString(
			R.string.ticket_transfer_select_ticket_seated_row, rowTicket.row)

		val ticketRv = rowLayoutView.findViewById<RecyclerView>(R.id.rowRv)
		ticketRv.layoutManager = LinearLayoutManager(ticketRv.context, RecyclerView.HORIZONTAL, false)
		ticketRv.adapter = TicketAdapter(ticketIndices, onTicketInteractionListener)

		addView(
			rowLayoutView,
			LayoutParams.MATCH_PARENT,
			LayoutParams.WRAP_CONTENT
		)
	}

	/**
	 * Rows are added in the map's iteration order, and ticketCount picks the plural form of the
	 * title, e.g. 1 gives the singular.
	 */
	fun setTicketIndices(
			ticketCount: Int,
			indicesByRow: Map<String, List<Int>>,
			listener: OnTicketInteractionListener
	) {
		if (childCount > 1) {
			// remove everything except the title
			removeViews(1, childCount - 1)
		}

		title.text = resources.getQuantityText(
			R.plurals.ticket_transfer_select_ticket_seated_title, ticketCount
		)

		// populate layout
		indicesByRow.entries.forEach { entry ->
			populateRowViews(entry.value, listener)
		}
	}

	private class TicketAdapter(
		val indices: List<Int>,
		val onTicketInteractionListener: OnTicketInteractionListener
	): RecyclerView.Adapter<TicketViewHolder>() {

		/**
		 * The check listener is replaced on every bind, so a recycled seat view reports the index
		 * of the ticket now bound to it, not an older one.
		 */
		override fun onBindViewHolder(holder: TicketViewHolder, position: Int) {
			val ticketIndex: Int = indices[position]
			val ticket: Ticket = onTicketInteractionListener.getTicket(ticketIndex)

			holder.view.also { ticketView ->
				ticketView.setTitle(ticket.seat)
				ticketView.setOnCheckedChangeListener(object:
					TicketTransferCheckedTicketView.OnCheckedChangeListener {
						override fun onCheckedChanged(view: TicketTransferCheckedTicketView, checked: Boolean) {
							onTicketInteractionListener.onTicketCheckedChanged(view, ticketIndex, checked)
						}
					})
				ticketView.isEnabled = ticket.isTransferable
				ticketView.isChecked = ticket.isSelected
			}
		}

		/**
		 * The item layout's root must be a TicketTransferCheckedTicketView, or this cast throws
		 * ClassCastException.
		 */
		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketViewHolder {
			val view = LayoutInflater.from(parent.context)
				.inflate(
					R.layout.ticket_transfer_seated_ticket_picker_item,
					parent,
					false
				) as TicketTransferCheckedTicketView
			return TicketViewHolder(view)
		}

		override fun getItemCount(): Int = indices.size
	}

	private class TicketViewHolder(
		val view: TicketTransferCheckedTicketView
	): RecyclerView.ViewHolder(view)
}
