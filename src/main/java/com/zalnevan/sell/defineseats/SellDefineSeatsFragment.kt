/*
 * Hosts a Compose screen where the seller picks a section, row and seats for a new listing, then
 * hands the choice back to whoever opened it. `newInstance` packs the inputs into the arguments
 * bundle, and `onCreate` copies them into the mutable fields. When the composition starts, those
 * fields seed the view model. Every screen callback becomes a `ViewEvent` sent to the view model,
 * whose `viewState` drives the screen. When the view model emits `SendResult`, the fragment
 * publishes the current selection as a fragment result under `SELL_DEFINE_SEATS_RESULT_KEY`.
 */
package com.zalnevan.sell.defineseats

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.google.accompanist.insets.ProvideWindowInsets
import com.zalnevan.core.models.Event
import com.zalnevan.inventory.models.EventMetadata
import com.zalnevan.sell.defineseats.ui.SellDefineSeatsScreen
import com.zalnevan.sell.models.NewListing
import com.zalnevan.uikit.compose.theme.ZalneVanTheme
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SellDefineSeatsFragment : Fragment() {

    /**
     * These fields hold the argument values copied in `onCreate` and are read later by the
     * composition. If no arguments bundle exists, they keep these defaults: null, false and 0.
     */
    var newListing: NewListing? = null
    var event: Event? = null
    var venue: EventMetadata.VenueResp? = null
    var isGAOnly = false
    var seatsNumber = 0
    /**
     * Chooses what `onBackClick` does: true finishes the hosting activity, false pops the parent
     * fragment manager's back stack.
     */
    var isParentCloseOnBack = false

    companion object {

        /**
         * The public keys are the contract with the result listener, since `sendFragmentResult`
         * builds its bundle with exactly these constants.
         */
        const val SELL_DEFINE_SEATS_RESULT_KEY = "sell_define_seats_result_key"
        const val SECTION_ID_PARAM = "section_id_param"
        const val SECTION_NAME_PARAM = "section_name_param"
        const val ROW_NAME_PARAM = "row_name_param"
        const val SEAT_LIST_PARAM = "seat_list_param"
        const val QUANTITY_PARAM = "quantity_param"
        const val IS_GA_PARAM = "is_ga_param"
        const val IS_UNIQUE_TICKET_NUMBER_PARAM = "is_unique_ticket_number_para,"

        /**
         * The private keys are used only between `newInstance` and `onCreate` to carry arguments
         * into the fragment.
         */
        private const val SEATS_NUMBER = "seats_number"
        private const val NEW_LISTING_PARAM = "new_listing_param"
        private const val EVENT_DATA_PARAM = "event_data"
        private const val VENUE_DATA_PARAM = "venue_data"
        private const val IS_GA_ONLY_PARAM = "is_ga_only"
        private const val IS_PARENT_CLOSE_ON_BACK = "is_parent_close_on_back"

        @JvmStatic
        fun newInstance(
            newListing: NewListing?,
            event: Event?,
            venue: EventMetadata.VenueResp?,
            isGaOnly: Boolean,
            seatsNumber: Int,
            isParentCloseOnBack: Boolean
        ): SellDefineSeatsFragment = SellDefineSeatsFragment().apply {
            // Null objects may be stored here; the nullable casts in `onCreate` read them back as
            // null without throwing.
            arguments = Bundle().apply {
                putSerializable(NEW_LISTING_PARAM, newListing)
                putSerializable(EVENT_DATA_PARAM, event)
                putSerializable(VENUE_DATA_PARAM, venue)
                putBoolean(IS_GA_ONLY_PARAM, isGaOnly)
                putInt(SEATS_NUMBER, seatsNumber)
                putBoolean(IS_PARENT_CLOSE_ON_BACK, isParentCloseOnBack)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This block is skipped when `arguments` is null, which happens if the fragment was built
        // without `newInstance`.
        arguments?.let {
            newListing = it.getSerializable(NEW_LISTING_PARAM) as NewListing?
            event = it.getSerializable(EVENT_DATA_PARAM) as Event?
            venue = it.getSerializable(VENUE_DATA_PARAM) as EventMetadata.VenueResp?
            isGAOnly = it.getBoolean(IS_GA_ONLY_PARAM)
            seatsNumber = it.getInt(SEATS_NUMBER)
            isParentCloseOnBack = it.getBoolean(IS_PARENT_CLOSE_ON_BACK)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A `ComposeView` serves as the fragment's root view, so the whole UI is built in
        // `setContent` rather than from a layout.
        return ComposeView(requireContext()).apply {

            // Ties disposal of the composition to the fragment view's lifecycle, so the
            // composition is torn down when the view is destroyed and not merely when it is
            // detached.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            setContent {
                // The view model is resolved through Koin from inside the composition; the same
                // instance is used by the callbacks, the setup effect and `sendFragmentResult`.
                val viewModel = getViewModel<SellDefineSeatsFragmentViewModel>()

                ZalneVanTheme {
                    ProvideWindowInsets(windowInsetsAnimationsEnabled = true) {
                        Surface(
                            modifier = Modifier.fillMaxSize(),
                            color = MaterialTheme.colors.background
                        ) {
                            // `onSectionChange` sends two events in order: first the new
                            // selection, then a collapse of the section dropdown, so picking an
                            // entry also closes the list.
                            SellDefineSeatsScreen(
                                onBackClick = {
                                    if (isParentCloseOnBack) {
                                        // Finishing the activity closes the whole flow instead of
                                        // returning to the previous fragment.
                                        activity?.finish()
                                    } else {
                                        parentFragmentManager.popBackStack()
                                    }
                                },
                                onSectionChange = { action ->
                                    viewModel.on(SellDefineSeatsFragmentViewModel.ViewEvent.SectionChange(action))
                                    viewModel.on(
                                        SellDefineSeatsFragmentViewModel.ViewEvent.ExpandedSectionChange(
                                            false
                                        )
                                    )
                                },
                                onSectionTextValueChange = { query ->
                                    viewModel.on(SellDefineSeatsFragmentViewModel.ViewEvent.SectionTextValueChange(query))
                                },
                                onExpandedSectionChange = { isExpanded ->
                                    viewModel.on(
                                        SellDefineSeatsFragmentViewModel.ViewEvent.ExpandedSectionChange(
                                            isExpanded
                                        )
                                    )
                                },
                                onDismissSectionRequest = {
                                    viewModel.on(SellDefineSeatsFragmentViewModel.ViewEvent.ExpandedSectionChange(false))
                                },
                                onRowChange = { row ->
                                    viewModel.on(SellDefineSeatsFragmentViewModel.ViewEvent.RowChange(row))
                                },

                                onSeatChange = { index, seat ->
                                    viewModel.on(SellDefineSeatsFragmentViewModel.ViewEvent.SeatChange(index, seat))
                                },
                                onUniqueTicketSwitchClick = { isChecked ->
                                    viewModel.on(
                                        SellDefineSeatsFragmentViewModel.ViewEvent.UniqueTicketSwitchChange(
                                            isChecked
                                        )
                                    )
                                },
                                onUniqueTicketInfoIconClick = {
                                    viewModel.on(SellDefineSeatsFragmentViewModel.ViewEvent.UniqueTicketIconClick)
                                },
                                onDismissUniqueTicketDialog = {
                                    viewModel.on(SellDefineSeatsFragmentViewModel.ViewEvent.DismissUniqueTicketInfoDialog)
                                },
                                onDoneButtonClick = {
                                    viewModel.on(SellDefineSeatsFragmentViewModel.ViewEvent.DoneClick)
                                },
                                viewState = viewModel.viewState
                            )
                        }
                    }
                }

                // The context is read here because `LocalContext.current` is only readable during
                // composition, not inside the coroutine below.
                val context = LocalContext.current

                // A constant key makes this effect start once when it enters the composition;
                // recompositions do not restart it. A newly created view does start it again,
                // which repeats `setup` and `fetchSections`.
                LaunchedEffect(true) {
                    // `setup` runs before `fetchSections` because both calls are sequential in the
                    // same coroutine. `eventCountry` becomes null when no event was passed.
                    viewModel.setup(
                        newListing = newListing,
                        isGAOnly = isGAOnly,
                        eventCountry = event?.country,
                        seatNumber = seatsNumber
                    )
                    // When there is no venue or no config id, an empty string is passed instead of
                    // null.
                    viewModel.fetchSections(
                        context = context,
                        venueConfigId = venue?.venueConfigId ?: ""
                    )
                    // `collect` suspends for as long as the flow stays open, so it must be the
                    // last step of the effect. Collection is cancelled when the effect leaves the
                    // composition.
                    viewModel.oneShotEvents.collect { event ->
                        when (event) {
                            // `SendResult` is the only one-shot event this `when` handles.
                            SellDefineSeatsFragmentViewModel.OneShotEvent.SendResult -> sendFragmentResult(
                                viewModel
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The result reflects the view state at the moment `SendResult` is handled. For example, with
     * three seats named 4, 5 and 6, `SEAT_LIST_PARAM` holds their names and `QUANTITY_PARAM` is 3.
     * The quantity comes from the size of the seat list, not from the `seatsNumber` argument.
     */
    private fun sendFragmentResult(viewModel: SellDefineSeatsFragmentViewModel) {
        // The result goes through the parent fragment manager's result API, so a listener
        // registered there for this key receives the bundle.
        setFragmentResult(
            SELL_DEFINE_SEATS_RESULT_KEY,
            bundleOf(
                SECTION_ID_PARAM to viewModel.getSectionIdByName(),
                SECTION_NAME_PARAM to viewModel.viewState.sectionViewState.selected,
                ROW_NAME_PARAM to viewModel.viewState.rowViewState.name,
                SEAT_LIST_PARAM to viewModel.viewState.seatList.map { it.name },
                QUANTITY_PARAM to viewModel.viewState.seatList.size,
                IS_GA_PARAM to viewModel.viewState.gaViewState.isGA,
                IS_UNIQUE_TICKET_NUMBER_PARAM to viewModel.viewState.isUniqueTicketNumberChecked
            )
        )
    }
}
