/*
 * Builds the seat-definition screen from three stacked pieces: a header pinned to the top, a
 * footer pinned to the bottom and a body constrained between them. It keeps no state of its own.
 * The view state, the section-list expanded flag and every callback come from the caller. All
 * callbacks except the done callback pass unchanged to Body, and the done callback goes only to
 * Footer.
 */
package com.zalnevan.sell.defineseats.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.google.accompanist.insets.navigationBarsWithImePadding
import com.zalnevan.sell.defineseats.SellDefineSeatsFragmentViewModel
import com.zalnevan.sell.defineseats.ui.body.Body

/**
 * Section-list expansion is hoisted: this composable only reads isExpandedSectionList and reports
 * changes through onExpandedSectionChange, so the caller must store the new value for the list to
 * open or close.
 */
@Composable
fun SellDefineSeatsScreenContent(
    modifier: Modifier = Modifier,
    viewState: SellDefineSeatsFragmentViewModel.ViewState,
    onSectionChange: (@ParameterName("section") String) -> Unit,
    onSectionTextValueChange: (@ParameterName("section") String) -> Unit,
    isExpandedSectionList: Boolean,
    onExpandedSectionChange: (@ParameterName("isExpandedSectionList") Boolean) -> Unit,
    onDismissSectionRequest: () -> Unit,
    onRowChange: (@ParameterName("row") String) -> Unit,
    onSeatChange: (@ParameterName("index") Int,
        @ParameterName("seat") String) -> Unit,
    onUniqueTicketSwitchClick: (@ParameterName("isChecked") Boolean) -> Unit,
    onUniqueTicketInfoIconClick: () -> Unit,
    onDismissUniqueTicketDialog: () -> Unit,
    onDoneButtonClick: () -> Unit
) {
    // With reverseScrolling, scroll offset zero is the bottom edge, so content taller than the
    // viewport starts scrolled to the footer. The navigation-bar and IME padding shrinks the
    // scrolling area while the keyboard is shown.
    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(
                state = rememberScrollState(),
                reverseScrolling = true
            )
            .navigationBarsWithImePadding()
    ) {
            // Body's constraints refer to head and footer, so all three refs come from this one
            // createRefs call.
            val (head, body, footer) = createRefs()

            Header(
                modifier = Modifier.constrainAs(head) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(parent.top)
                this.width = Dimension.wrapContent
            }
            )

            // Body fills the space between the header and the footer
            Body(
                modifier = Modifier.constrainAs(body) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(head.bottom)
                bottom.linkTo(footer.top)
                this.width = Dimension.wrapContent
                this.height = Dimension.wrapContent
            },
                viewState = viewState,
                onSectionChange = onSectionChange,
                onSectionTextValueChange = onSectionTextValueChange,
                isExpandedSectionList = isExpandedSectionList,
                onExpandedSectionChange = onExpandedSectionChange,
                onDismissSectionRequest = onDismissSectionRequest,
                onRowChange = onRowChange,
                onSeatChange = onSeatChange,
                onUniqueTicketSwitchClick = onUniqueTicketSwitchClick,
                onUniqueTicketInfoIconClick = onUniqueTicketInfoIconClick,
                onDismissUniqueTicketDialog = onDismissUniqueTicketDialog
            )

            // Footer is tied only to the parent's bottom, and body's bottom links to footer's top,
            // which sets the body's lower bound.
            Footer(
                modifier = Modifier.constrainAs(footer) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
                this.width = Dimension.wrapContent
            },
                onClick = onDoneButtonClick
            )
        }
    }
