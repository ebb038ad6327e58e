/*
 * Drives a screen where a seller picks a venue section and then enters a row plus one name per
 * seat, or only a quantity when the listing is GA. The UI passes ViewEvents to on(), which routes
 * each one to a handler. Every handler validates its input and writes a fresh ViewState copy
 * through updateState into a Compose state holder. setup should run before any row or seat edits,
 * because the lazily built sell configuration captures eventCountryCode on first access.
 * fetchSections fills fullSectionList, which section search filters against; on Done all fields
 * are revalidated and, if complete, SendResult is sent through a buffered channel.
 */
package com.zalnevan.sell.defineseats

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.core.localization.models.SHSell
import com.zalnevan.inventory.api.catalog.venues.CatalogVenueServices
import com.zalnevan.inventory.models.VenueConfigurationMetadata.SeatingSection
import com.zalnevan.sell.R
import com.zalnevan.sell.models.NewListing
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Gets per-country sell rules and the unique-ticket requirement from ConfigDataStore.
 */
class SellDefineSeatsFragmentViewModel(private val configDataStore: ConfigDataStore) : ViewModel() {
    /**
     * UI actions that on() dispatches; each handled event ends in one or more updateState calls.
     */
    interface ViewEvent {
        data class SectionChange(val value: String) : ViewEvent
        data class SectionTextValueChange(val value: String) : ViewEvent
        data class ExpandedSectionChange(val value: Boolean) : ViewEvent
        data class RowChange(val value: String) : ViewEvent
        data class SeatChange(val index: Int, val value: String) : ViewEvent
        data class DeleteSeat(val index: Int) : ViewEvent
        data object UniqueTicketIconClick : ViewEvent
        data object DismissUniqueTicketInfoDialog : ViewEvent
        data object DoneClick : ViewEvent
        data class UniqueTicketSwitchChange(val value: Boolean) : ViewEvent
    }

    /**
     * Events meant to be consumed once rather than kept as state, such as telling the screen the
     * result is ready.
     */
    interface OneShotEvent {
        data object SendResult : OneShotEvent
    }

    /**
     * Written by setup and read by sellConfig only on its first access; a later change does not
     * reach the already-built configuration.
     */
    private var eventCountryCode: String? = null

    /**
     * selected is the confirmed section name and searchValue is the typed text. Typing clears
     * selected, so isSectionValid only passes once a name is picked from the list or set by setup
     * or fetchSections.
     */
    data class SectionViewState(
        var selected: String = "",
        var searchValue: String = "",
        var readOnly: Boolean = false,
        var error: SectionError? = null,
    )

    /**
     * error holds NO_ERROR or EMPTY_ERROR and hasError mirrors it; both are set by
     * updateGeneralAdmission from quantity.
     */
    data class GeneralAdmissionViewState(
        var isGA: Boolean = false,
        var quantity: Int = 0,
        var hasError: Boolean = false,
        var error: Int = NO_ERROR,
    )

    data class RowViewState(
        val name: String = "",
        val error: RowError? = null,
    )

    data class SeatViewState(
        val name: String = "",
        val error: SeatError? = null,
    )

    /**
     * seatList starts with one empty seat until setup builds seatsNumber entries; sectionList is
     * the filtered list shown in the dropdown.
     */
    data class ViewState(
        val isLoading: Boolean = false,
        val sectionList: List<SeatingSection> = emptyList(),
        val sectionViewState: SectionViewState = SectionViewState(),
        val isExpandedSectionList: Boolean = false,
        val rowViewState: RowViewState = RowViewState(),
        val seatList: List<SeatViewState> = listOf(SeatViewState()),
        val gaViewState: GeneralAdmissionViewState = GeneralAdmissionViewState(),
        val seatsNumber: Int = 0,
        val isUniqueTicketNumberEnable: Boolean = false,
        val isUniqueTicketNumberChecked: Boolean = false,
        val isShownUniqueTicketNumberDialog: Boolean = false,
    )

    /**
     * Backed by Compose state so that each new ViewState assigned here triggers recomposition;
     * viewState always reads the latest snapshot.
     */
    private val _viewState = mutableStateOf(ViewState())
    val viewState: ViewState
        get() = _viewState.value

    /**
     * Built once, using whatever eventCountryCode holds at that moment; the four exclusion lists
     * below are read from it once as well.
     */
    private val sellConfig: SHSell by lazy {
        configDataStore.getSellConfigurationForCountryCode(eventCountryCode)!!
    }

    /**
     * The equal lists match a whole value ignoring case; the contains lists match any substring
     * ignoring case.
     */
    private val rowNameEqualExclusionList: List<String> by lazy {
        sellConfig.rowNameEqualExclusionList
    }

    private val rowNameContainsExclusionList: List<String> by lazy {
        sellConfig.rowNameContainExclusionList
    }

    private val seatNameContainsExclusionList: List<String> by lazy {
        sellConfig.seatNameContainExclusionList
    }

    private val seatNameEqualsExclusionList: List<String> by lazy {
        sellConfig.seatNameEqualExclusionList
    }

    enum class SectionError {
        EMPTY,
        NOT_FOUND,
    }

    enum class RowError {
        EMPTY,
        EXCLUDED_WORD,
    }

    enum class SeatError {
        EMPTY,
        DUPLICATED,
        EXCLUDED_WORD,
    }

    /**
     * BUFFERED lets emit queue events without waiting for a collector; receiveAsFlow hands each
     * event to one collector only.
     */
    private val _oneShotEvents = Channel<OneShotEvent>(Channel.BUFFERED)
    val oneShotEvents = _oneShotEvents.receiveAsFlow()

    /**
     * ExpandedSectionChange is dropped when fullSectionList holds one section or none, so a
     * single-section venue never opens the dropdown.
     */
    fun on(event: ViewEvent) {
        when (event) {
            is ViewEvent.SectionChange -> sectionChange(event.value)
            is ViewEvent.SectionTextValueChange -> sectionTextValueChange(event.value)
            is ViewEvent.ExpandedSectionChange -> if (isExpandable()) expandedSectionChange(event.value)
            is ViewEvent.RowChange -> rowChange(event.value)
            is ViewEvent.DoneClick -> onDoneButton()
            is ViewEvent.SeatChange -> seatChange(event.index, event.value)
            is ViewEvent.UniqueTicketSwitchChange -> updateState(isUniqueTicketNumberChecked = event.value)
            is ViewEvent.UniqueTicketIconClick -> {
                updateState(isShownUniqueTicketNumberDialog = true)
            }

            is ViewEvent.DismissUniqueTicketInfoDialog -> {
                updateState(isShownUniqueTicketNumberDialog = false)
            }

            else -> Unit
        }
    }

    /**
     * Sends from a coroutine so that non-suspending handlers can queue an event.
     */
    private fun emit(event: OneShotEvent) {
        viewModelScope.launch {
            _oneShotEvents.send(event)
        }
    }

    private fun setViewState(viewState: ViewState) {
        _viewState.value = viewState
    }

    /**
     * Sorted full venue section list filled by fetchSections; the state's sectionList is a
     * filtered view of it.
     */
    private val fullSectionList: MutableList<SeatingSection> = arrayListOf()

    /**
     * Case-insensitive substring match: "lo" keeps "Lower 101" and "Floor A"; an empty string
     * keeps every section.
     */
    private fun filterSectionList(sectionName: String): List<SeatingSection> {
        return fullSectionList.filter { it.name.contains(sectionName, true) }
    }

    /**
     * Any typing unselects the section, and the dropdown opens only when at least one section
     * matches.
     */
    private fun sectionTextValueChange(sectionTextValue: String) {
        val filteredList = filterSectionList(sectionTextValue)

        updateSection(viewState.sectionViewState.copy(selected = "", searchValue = sectionTextValue))
        updateState(sectionList = filteredList, isExpandedSectionList = filteredList.isNotEmpty())
    }

    /**
     * Only a name present in the currently shown, filtered list is accepted; an unknown name
     * changes nothing.
     */
    private fun sectionChange(sectionName: String) {
        val section = viewState.sectionList.lastOrNull { it.name == sectionName }
        if (section != null) {
            // Switching between a GA and a non-GA section clears row and seats first, so values
            // typed for one kind do not carry into the other.
            if (section.gaSectionIndicator != viewState.gaViewState.isGA) {
                resetFields()
            }
            updateSection(viewState.sectionViewState.copy(selected = sectionName, searchValue = sectionName))
            val sectionList = filterSectionList(sectionName)
            // Built fresh from the section's GA flag and seatsNumber, dropping any earlier GA
            // error.
            val gaViewState = GeneralAdmissionViewState(
                isGA = section.gaSectionIndicator,
                quantity = viewState.seatsNumber,
            )
            updateState(sectionList = sectionList, gaViewState = gaViewState)
        }
    }

    /**
     * Runs on the IO dispatcher. When the list is closed, the change waits 500 ms: a request to
     * open from closed applies after the delay, while a request to close an open list applies at
     * once.
     */
    private fun expandedSectionChange(isExpanded: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            if (!viewState.isExpandedSectionList) {
                delay(500)
            }
            updateState(isExpandedSectionList = isExpanded)
        }
    }

    /**
     * Stores the given section state with its error recomputed by checkSectionError.
     */
    private fun updateSection(
        sectionViewState: SectionViewState,
    ) {
        updateState(
            sectionViewState = sectionViewState.copy(
                error = sectionViewState.checkSectionError()
            ),
        )
    }

    /**
     * The empty check comes first, so an empty row reports EMPTY rather than EXCLUDED_WORD.
     */
    private fun checkRowError(rowViewState: RowViewState): RowError? {
        val row = rowViewState.name
        return when {
            row.isEmpty() -> RowError.EMPTY
            // Ignoring case, the row is flagged when the row text holds an entry from the contains
            // list, or when the row equals an entry.
            rowNameContainsExclusionList.any { row.contains(it, true) } ||
                rowNameEqualExclusionList.any { it.equals(row, true) } -> RowError.EXCLUDED_WORD
            else -> null
        }
    }

    /**
     * Sanitizing happens before validation, so the error reflects the filtered text.
     */
    private fun rowChange(rowValue: String) {
        val validatedRowValue = sanitizeRowSpecialCharactersIfNecessary(rowValue)
        updateRow(viewState.rowViewState.copy(name = validatedRowValue))
    }

    /**
     * When special characters are not allowed, only letters, digits and whitespace survive:
     * "12-B!" becomes "12B".
     */
    private fun sanitizeRowSpecialCharactersIfNecessary(rowValue: String): String {
        return when (sellConfig.isAllowSpecialCharactersRowSeat) {
            false -> rowValue.filter { it.isLetterOrDigit() || it.isWhitespace() }
            else -> rowValue
        }
    }

    private fun updateRow(rowViewState: RowViewState) {
        val updatedRowViewState = rowViewState.copy(error = checkRowError(rowViewState))
        updateState(rowViewState = updatedRowViewState)
    }

    /**
     * index must lie within seatList. Only the edited seat is revalidated; the other seats keep
     * their stored errors until onDoneButton rechecks the whole list.
     */
    private fun seatChange(index: Int, value: String) {
        val tempSeatList = viewState.seatList.toMutableList()
        tempSeatList[index] = tempSeatList[index].copy(name = value)
        tempSeatList[index] = tempSeatList[index].copy(error = checkSeatError(tempSeatList[index], tempSeatList))
        updateState(seatList = tempSeatList)
    }

    /**
     * count includes the seat itself, so more than one means another seat has the same exact,
     * case-sensitive name. For ["4", "4", "5"] both "4" entries are DUPLICATED. Empty wins over
     * duplicate, and duplicate wins over excluded word.
     */
    private fun checkSeatError(seat: SeatViewState, seatList: List<SeatViewState>): SeatError? {
        val count = seatList.count { seat.name == it.name }
        return when {
            seat.name.isNotEmpty() -> when {
                count > 1 -> SeatError.DUPLICATED
                seatNameHasExcludedWords(seat.name) -> SeatError.EXCLUDED_WORD
                else -> null
            }

            else -> SeatError.EMPTY
        }
    }

    private fun seatNameHasExcludedWords(value: String): Boolean {
        return seatNameContainsExclusionList.any { value.contains(it, true) } ||
            seatNameEqualsExclusionList.any { value.equals(it, true) }
    }

    /**
     * Each seat is checked against the full list passed in, so both sides of a duplicate are
     * flagged; the list is stored and returned.
     */
    private fun updateSeats(seatList: List<SeatViewState>): List<SeatViewState> {
        val tempSeatList = ArrayList<SeatViewState>()

        seatList.forEach { seat ->
            tempSeatList.add(seat.copy(error = checkSeatError(seat, seatList)))
        }
        updateState(seatList = tempSeatList)
        return tempSeatList
    }

    /**
     * Works on a copy because the fields are mutable vars; a quantity of 0 sets EMPTY_ERROR and
     * hasError.
     */
    private fun updateGeneralAdmission(gaViewState: GeneralAdmissionViewState) {
        val tempGA = gaViewState.copy()
        tempGA.hasError = false
        if (tempGA.quantity == 0) {
            tempGA.error = EMPTY_ERROR
            tempGA.hasError = true
        } else {
            tempGA.error = NO_ERROR
        }
        updateState(gaViewState = tempGA)
    }

    /**
     * GA needs only a non-zero quantity; otherwise there must be at least one seat and no seat
     * error.
     */
    private fun areSeatsValid() =
        if (viewState.gaViewState.isGA) {
            viewState.gaViewState.quantity != 0
        } else {
            viewState.seatList.isNotEmpty() && viewState.seatList.all { it.error == null }
        }

    /**
     * Outside GA the quantity is ignored.
     */
    private fun isGAValid() = !viewState.gaViewState.isGA || viewState.gaViewState.quantity != 0

    private fun isSectionValid() = viewState.sectionViewState.selected.isNotEmpty()

    private fun isExpandable(): Boolean = fullSectionList.size > 1

    /**
     * In GA mode the row is not checked at all.
     */
    private fun isRowValid() = viewState.gaViewState.isGA || viewState.rowViewState.error == null

    /**
     * The four updates run first so that isListingCompleted reads freshly computed errors. For GA,
     * the row and generated seats are written before SendResult is queued, so a collector reading
     * the state sees the final values.
     */
    private fun onDoneButton() {
        updateSection(viewState.sectionViewState)
        updateRow(viewState.rowViewState)
        updateSeats(viewState.seatList.toMutableList())
        updateGeneralAdmission(viewState.gaViewState)

        if (isListingCompleted()) {
            if (viewState.gaViewState.isGA) {
                updateState(rowViewState = RowViewState(GA_ROW_NAME), seatList = getGeneralAdmissionSeats())
            }
            emit(OneShotEvent.SendResult)
        }
    }

    /**
     * context is used only for the GA section label.
     */
    fun fetchSections(context: Context, venueConfigId: String) {
        updateState(isLoading = true)

        // The fetch runs off the main thread; fullSectionList is changed on the main thread. Any
        // null or empty list along the chain yields an empty list. Only the first configuration
        // and first zone are read.
        viewModelScope.launch {
            val sections = withContext(Dispatchers.IO) {
                CatalogVenueServices
                    .getVenueConfigurationMetadataSync(venueConfigId, "")
                    ?.venueConfigurations
                    ?.getOrNull(0)
                    ?.seatingZones
                    ?.getOrNull(0)
                    ?.seatingSections
                    ?: emptyList()
            }

            // Cleared before refilling so that repeated fetches do not duplicate sections.
            fullSectionList.clear()
            // A GA listing at a venue with no sections gets a read-only section set to the
            // localized GA label, which isSectionValid accepts.
            if (sections.isEmpty() && viewState.gaViewState.isGA) {
                val sectionList: List<SeatingSection> = emptyList()
                val selected = context.getString(R.string.enter_seats_general_admission)
                val searchValue = context.getString(R.string.enter_seats_general_admission)

                val sectionViewState =
                    SectionViewState(
                        selected = searchValue,
                        searchValue = selected,
                        readOnly = true,
                    )
                updateState(
                    isLoading = false,
                    sectionList = sectionList,
                    sectionViewState = sectionViewState,
                )
            } else {
                // Sorted by name and added to fullSectionList; the state's sectionList is that
                // same list instance.
                val sectionList =
                    sections.sortedBy { it.name }.run {
                        fullSectionList.addAll(this)
                        fullSectionList
                    }
                // A venue with one section has it chosen automatically; otherwise the earlier
                // selection, such as one set by setup, is kept.
                val sectionViewState = SectionViewState(
                    selected = getDefaultSectionName(sections),
                    searchValue = getDefaultSectionName(sections),
                    readOnly = false,
                )
                updateState(isLoading = false, sectionList = sectionList, sectionViewState = sectionViewState)
            }
        }
    }

    /**
     * For ["East"] this returns "East"; for two or more sections, or none, it returns the current
     * selection.
     */
    internal fun getDefaultSectionName(sectionList: List<SeatingSection>): String {
        return if (sectionList.size == 1) {
            sectionList.get(index = 0).name
        } else {
            viewState.sectionViewState.selected
        }
    }

    /**
     * Exact name match against the full list, not the filtered one; null when nothing is selected
     * or no section matches.
     */
    internal fun getSectionIdByName(): String? =
        this.fullSectionList.find { it.name == viewState.sectionViewState.selected }?.id?.toString()

    /**
     * Each parameter defaults to the current value, so callers name only what changes. Successive
     * calls in one handler build on each other because each default reads the latest viewState.
     */
    private fun updateState(
        isLoading: Boolean = viewState.isLoading,
        sectionList: List<SeatingSection> = viewState.sectionList,
        sectionViewState: SectionViewState = viewState.sectionViewState,
        isExpandedSectionList: Boolean = viewState.isExpandedSectionList,
        rowViewState: RowViewState = viewState.rowViewState,
        seatList: List<SeatViewState> = viewState.seatList,
        gaViewState: GeneralAdmissionViewState = viewState.gaViewState,
        seatsNumber: Int = viewState.seatsNumber,
        isUniqueTicketNumberEnable: Boolean = viewState.isUniqueTicketNumberEnable,
        isUniqueTicketNumberChecked: Boolean = viewState.isUniqueTicketNumberChecked,
        isShownUniqueTicketNumberDialog: Boolean = viewState.isShownUniqueTicketNumberDialog,
    ) {
        setViewState(
            viewState.copy(
                isLoading = isLoading,
                sectionList = sectionList,
                sectionViewState = sectionViewState,
                isExpandedSectionList = isExpandedSectionList,
                rowViewState = rowViewState,
                seatList = seatList,
                gaViewState = gaViewState,
                seatsNumber = seatsNumber,
                isUniqueTicketNumberEnable = isUniqueTicketNumberEnable,
                isUniqueTicketNumberChecked = isUniqueTicketNumberChecked,
                isShownUniqueTicketNumberDialog = isShownUniqueTicketNumberDialog,
            ),
        )
    }

    /**
     * Prefills section, row and seats from an existing listing when one is given; the
     * unique-ticket switch starts on when that listing already has unique ticket numbers.
     */
    fun setup(newListing: NewListing?, isGAOnly: Boolean, eventCountry: String?, seatNumber: Int) {
        val seatList = getSeatList(newListing, seatNumber)
        this.eventCountryCode = eventCountry

        val sectionViewState = SectionViewState(
            selected = newListing?.section ?: "",
            searchValue = newListing?.section ?: "",
            readOnly = false,
        )
        val rowViewState = RowViewState(
            name = newListing?.row ?: "",
        )
        val gaViewState = GeneralAdmissionViewState(
            isGA = isGAListing(isGAOnly, newListing),
            quantity = seatNumber,
        )
        val isUniqueTicketNumberEnable = configDataStore.isRequiredUniqueTicketNumbers(eventCountry)
        // A null listing or a null or empty list gives false.
        val isUniqueTicketNumberChecked = !newListing?.uniqueTicketNumbers.isNullOrEmpty()

        updateState(
            sectionViewState = sectionViewState,
            rowViewState = rowViewState,
            seatList = seatList,
            gaViewState = gaViewState,
            seatsNumber = seatNumber,
            isUniqueTicketNumberEnable = isUniqueTicketNumberEnable,
            isUniqueTicketNumberChecked = isUniqueTicketNumberChecked,
        )
    }

    /**
     * && binds tighter than ||, so the result is GA when isGAOnly is set or when a non-null
     * listing is marked GA.
     */
    private fun isGAListing(isGAOnly: Boolean, newListing: NewListing?) =
        isGAOnly || newListing != null && newListing.isListingGA

    /**
     * A quantity of 3 gives "GA 1", "GA 2", "GA 3".
     */
    private fun getGeneralAdmissionSeats(): List<SeatViewState> {
        val seatList = ArrayList<SeatViewState>()
        for (i in 0 until viewState.gaViewState.quantity) {
            seatList.add(SeatViewState("$GA_SEAT_NAME ${i + 1}"))
        }
        return seatList
    }

    /**
     * Always yields seatsNumber entries: listing seats ["A", "B"] with seatsNumber 3 give A, B and
     * one empty seat; extra listing seats are dropped.
     */
    private fun getSeatList(
        newListing: NewListing?,
        seatsNumber: Int,
    ): List<SeatViewState> {
        return List(seatsNumber) { index ->
            val listingSeats = newListing?.seats
            if (listingSeats != null && listingSeats.size >= index + 1) {
                SeatViewState(listingSeats[index])
            } else {
                SeatViewState()
            }
        }
    }

    /**
     * Leaves isGA false; sectionChange writes the new section's GA flag right after this.
     */
    private fun resetFields() {
        updateState(
            rowViewState = RowViewState(),
            seatList = List(viewState.seatsNumber) {
                SeatViewState()
            },
            gaViewState =
                GeneralAdmissionViewState(
                    quantity = viewState.seatsNumber,
                ),
        )
    }

    /**
     * The section must be selected, the row valid unless GA, and the seats or quantity valid.
     */
    private fun isListingCompleted() =
        isSectionValid() &&
            isRowValid() &&
            areSeatsValid() &&
            isGAValid()

    /**
     * NO_ERROR and EMPTY_ERROR are the GA error codes; GA_ROW_NAME and GA_SEAT_NAME fill the row
     * and seat names of a completed GA listing.
     */
    companion object {
        const val NO_ERROR = 0
        const val EMPTY_ERROR = 2
        private const val GA_SEAT_NAME = "GA"
        private const val GA_ROW_NAME = "N/A"
    }
}
