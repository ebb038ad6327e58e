/*
 * Lets the user choose when an external-mobile ticket transfer happens, either now or on the
 * item's in-hand date, and reports the choice to the hosting activity. onAttach binds the host as
 * the listener, onViewCreated looks up the two option tiles, and onActivityCreated, which runs
 * after both, reads the fulfillment options from the listener and wires the tiles' click handlers.
 * onDetach drops the listener, so any later click does nothing.
 */
package com.zalnevan.sell.views.delivery

import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnevan.architecture.ZalneVanFragment
import com.zalnevan.core.util.DateTimeUtils
import com.zalnevan.sell.R
import com.zalnevan.sell.models.FulfillmentItem
import com.zalnevan.sell.models.FulfillmentOptions
import com.zalnevan.sell.views.OptionTile
import java.util.Date

class ExtMobileTransferFragment : ZalneVanFragment() {

    /**
     * Set only between onAttach and onDetach; each click handler reads it at click time, not when
     * the handler is created.
     */
    private var listener: OnFragmentInteractionListener? = null
    private lateinit var transferLater: OptionTile
    private lateinit var transferReady: OptionTile

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        listener?.getFulfillmentOptions()?.let { fulfillmentOptions ->
            if (fulfillmentOptions.hasExternalMobile()) {
                // Only the first external-mobile entry is offered, for both tiles.
                val item = fulfillmentOptions.extMobile.extMobile[0]
                // Choosing "ready" reports the current time, formatted in the same
                // ISO-8601-with-offset pattern used to parse the in-hand date, and no display
                // text.
                transferReady.setOnClickListener {
                    listener?.onMobileTransferPicked(
                        item!!,
                        DateTimeUtils.formatDate(Date(), "yyyy-MM-dd'T'HH:mm:ssXXX"),
                        null
                    )
                }
                // A missing in-hand date gives null here, which hides the "later" tile below.
                val inHandDate = item.inHandDate?.let {
                    DateTimeUtils.getDate(it, "yyyy-MM-dd'T'HH:mm:ssXXX")
                }
                // Transferring later is only offered while the in-hand date is still ahead
                if (inHandDate == null || DateTimeUtils.isDateInThePast(inHandDate)) {
                    transferLater.visibility = View.GONE
                } else {
                    transferLater.visibility = View.VISIBLE
                    // Formatted in the device's long date style; this text becomes the tile title
                    // and is also passed back with the raw in-hand date string.
                    val inHandDateFormatted =
                        DateFormat.getLongDateFormat(context).format(inHandDate)
                    transferLater.title = resources.getString(
                        R.string.sell_ext_mobile_xfer_xfer_later_title, inHandDateFormatted
                    )
                    transferLater.setOnClickListener {
                        listener?.onMobileTransferPicked(
                            item!!,
                            item.inHandDate,
                            inHandDateFormatted
                        )
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the nested interface; any other host fails at once with
        // ClassCastException.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw ClassCastException("${requireContext()} must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ext_mobile_transfer, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        transferLater = view.findViewById(R.id.transferLater)
        transferReady = view.findViewById(R.id.transferReady)
    }

    /**
     * Contract the host activity provides: it supplies the options, and it receives the item, an
     * ISO timestamp and an optional human-readable date.
     */
    interface OnFragmentInteractionListener {
        fun getFulfillmentOptions(): FulfillmentOptions?

        fun onMobileTransferPicked(
            item: FulfillmentItem, inhandDate: String, formattedInHandDate: String?
        )
    }

    companion object {
        @JvmStatic
        fun newInstance() = ExtMobileTransferFragment()
    }
}
