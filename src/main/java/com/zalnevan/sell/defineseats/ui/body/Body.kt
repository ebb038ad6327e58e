/*
 * Renders the seat-definition form without holding any state: every value comes from the view
 * model's ViewState, and every user action goes back up through a callback. A padded column holds
 * one lazy list. Its first item is the section picker. Row and seat inputs follow only when the
 * event is not general admission. An optional unique-ticket-number switch and its disclosure
 * dialog come last.
 */
package com.zalnevan.sell.defineseats.ui.body

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zalnevan.core.R as CoreR
import com.zalnevan.sell.R
import com.zalnevan.sell.defineseats.SellDefineSeatsFragmentViewModel
import com.zalnevan.uikit.compose.ZalneVanAlertDialog

/**
 * The dropdown's open state arrives as isExpandedSectionList, separate from viewState, so the
 * caller keeps it and changes it through onExpandedSectionChange.
 */
@Composable
fun Body(
  modifier: Modifier = Modifier,
  viewState: SellDefineSeatsFragmentViewModel.ViewState,
  onSectionChange: (String) -> Unit,
  onSectionTextValueChange: (String) -> Unit,
  isExpandedSectionList: Boolean,
  onExpandedSectionChange: (Boolean) -> Unit,
  onDismissSectionRequest: () -> Unit,
  onRowChange: (String) -> Unit,
  onSeatChange: (Int, String) -> Unit,
  onUniqueTicketSwitchClick: (Boolean) -> Unit,
  onUniqueTicketInfoIconClick: () -> Unit,
  onDismissUniqueTicketDialog: () -> Unit
) {

  Column(
    modifier = modifier
      .fillMaxWidth()
      .padding(start = 21.dp, top = 10.dp, end = 21.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    LazyColumn(
      modifier = Modifier.fillMaxSize().wrapContentHeight(),
      verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
      item {
        SectionItem(
          sectionList = viewState.sectionList.map { it.name },
          selectedOptionText = viewState.sectionViewState.searchValue,
          readOnly = viewState.sectionViewState.readOnly,
          error = viewState.sectionViewState.error,
          onSelectedOption = onSectionChange,
          onTextValueChange = onSectionTextValueChange,
          isExpanded = isExpandedSectionList,
          onExpandedChange = onExpandedSectionChange,
          onDismissRequest = onDismissSectionRequest
        )
      }
      // When gaViewState.isGA is true, the row field and every seat field are left out of the
      // list.
      if (!viewState.gaViewState.isGA) {
        item {
          RowItem(
            rowText = viewState.rowViewState.name,
            error = viewState.rowViewState.error,
            onRowChange = onRowChange
          )
        }
        // Seats are identified by position, so each item passes its index back with the new text;
        // editing the third seat calls onSeatChange(2, text).
        items(viewState.seatList.size) { index ->
          SeatListItem(
            seat = viewState.seatList[index],
            index = index,
            onSeatChange = onSeatChange
          )
        }
      }

      if (viewState.isUniqueTicketNumberEnable) {
        item {
          UniqueTicketNumbersItem(
            isChecked = viewState.isUniqueTicketNumberChecked,
            onUniqueTicketNumbersClick = onUniqueTicketSwitchClick,
            onTicketNumberInfoIconClick = onUniqueTicketInfoIconClick
          )
        }
      }

      // The dialog shows while this flag is set, and it closes only after the caller clears the
      // flag in response to onDismissUniqueTicketDialog.
      if (viewState.isShownUniqueTicketNumberDialog) {
        item {
          ZalneVanAlertDialog(
            text = stringResource(R.string.enter_seats_unique_ticket_numbers_disclosure),
            buttonText = stringResource(CoreR.string.global_ok),
            onClick = onDismissUniqueTicketDialog
          )
        }
      }
    }

  }
}
