/*
 * Shows a sale's grouped tickets in a RecyclerView, fed by AcceptTicketViewModel. The view model
 * is set up with the saleId from the navigation args, then asked to load. Its groupedTicket result
 * drives both the progress bar and the adapter's data. Both an ERROR status and a generalError of
 * true lead to the same non-cancellable dialog, whose OK button leaves the screen.
 */
package com.zalnevan.orders.acceptticket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.architecture.data.Status
import com.zalnevan.core.R as CoreR
import com.zalnevan.orders.R
import com.zalnevan.orders.extensions.setupToolBar
import com.zalnevan.uikit.views.ZalneVanAlertDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The tickets of a sale transferred to the buyer, grouped as the fulfillment service sends them;
 * each group's accept button opens its transfer link (see TicketViewHolder).
 */
class AcceptTicketFragment : Fragment() {

    private val viewModel: AcceptTicketViewModel by viewModel()
    private val args: AcceptTicketFragmentArgs by navArgs()

    private lateinit var ticketsRv: RecyclerView
    private lateinit var progressBar: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_accept_external_tickets, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolBar(getString(R.string.order_detail_accept_tickets_title))
        ticketsRv = view.findViewById(R.id.rv_tickets)
        progressBar = view.findViewById(R.id.progress_bar)

        val adapter = TicketAdapter(resources.displayMetrics.widthPixels)
        ticketsRv.layoutManager = LinearLayoutManager(requireContext())
        ticketsRv.adapter = adapter

        // Only true shows the dialog; false is ignored.
        viewModel.generalError.observe(viewLifecycleOwner) { if (it) showError() }
        // The observers are registered before loading starts, so the LOADING state reaches the
        // progress bar.
        viewModel.groupedTicket.observe(viewLifecycleOwner) { res ->
            progressBar.visibility = if (res.status == Status.LOADING) View.VISIBLE else View.GONE
            when (res.status) {
                Status.SUCCESS -> {
                    // A success with null data shows an empty list.
                    adapter.setData(res.data ?: emptyList())
                    adapter.notifyDataSetChanged()
                }
                Status.ERROR -> showError()
                else -> Unit
            }
        }

        // The view model outlives the view. After a restore it may already hold the tickets, so
        // loading runs only on first creation or when it holds none.
        if (savedInstanceState == null || viewModel.getGroupedTickets() == null) {
            viewModel.setup(args.saleId)
            viewModel.loadTickets()
        }
    }

    /**
     * OK calls onBackPressed, and the dialog cannot be cancelled, so every error ends with the
     * user leaving this screen.
     */
    private fun showError() {
        ZalneVanAlertDialog.Builder(requireContext())
            .message(getString(CoreR.string.global_backend_error_try_later))
            .positive(CoreR.string.global_ok) { _, _ -> activity?.onBackPressed() }
            .cancellable(false)
            .show()
    }
}
