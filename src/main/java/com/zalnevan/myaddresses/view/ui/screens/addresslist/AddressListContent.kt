/*
 * Draws the body of the address list: a title block, an add option, and a shaped box that holds a
 * lazy list of contact rows. It keeps no state of its own. The contacts, the loading flag and the
 * add action all come from the caller and are passed down as they are. The preview feeds it sample
 * data in the loading state.
 */
package com.zalnevan.myaddresses.view.ui.screens.addresslist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.zalnevan.myaddressesusecase.model.Address
import com.zalnevan.myaddressesusecase.model.Contact
import com.zalnevan.myaddressesview.R
import com.zalnevan.uikit.compose.AddItemOption
import com.zalnevan.uikit.compose.ShapedBox
import com.zalnevan.uikit.compose.TitleSubtitle
import com.zalnevan.uikit.compose.theme.UiKitColor

/**
 * Every parameter has a default, so a call with no arguments draws the headings and an empty box.
 * onAddClick is handed to the add option without change.
 */
@Composable
fun AddressListContent(
    modifier: Modifier = Modifier,
    contactsList: List<Contact> = listOf(),
    isLoading: Boolean = false,
    onAddClick: () -> Unit = {},
) {
    // Only the start and end padding come from dimension resources. The vertical gap between the
    // three children is a fixed 20dp.
    Column(
        modifier = modifier.padding(
            start = dimensionResource(R.dimen.padding_large),
            end = dimensionResource(R.dimen.padding_large)
        ),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        TitleSubtitle(
            title = stringResource(R.string.address_list_screen_title),
            subtitle = stringResource(R.string.address_list_screen_subtitle)
        )
        AddItemOption(text = stringResource(R.string.address_add), onClick = onAddClick)
        ShapedBox(
            modifier = Modifier.fillMaxWidth(),
            content = {
                LazyColumn {
                    // Rows are built by index so each position is known for the divider check.
                    // With four contacts (indices 0 to 3), dividers follow rows 0, 1 and 2, which
                    // gives three dividers. The isLoading flag reaches every row unchanged.
                    items(contactsList.size) { index ->
                        AddressOptionItem(contactsList[index], isLoading,{},{})
                        // Divider between items, none after the last one
                        if (index < contactsList.size - 1) {
                            Divider(
                                color = UiKitColor.dividerGrey,
                                thickness = dimensionResource(R.dimen.divider_thickness)
                            )
                        }
                    }
                }
            }
        )
    }
}

/**
 * The preview shows the loading state with four copies of one contact. That contact is marked as
 * deleted, so every row shows the same data.
 */
@Preview
@Composable
fun AddressListContentPreview() {

    val contact1 = Contact(
        id = "",
        firstName = "Alex",
        lastName = "Sample",
        email = "",
        phoneCallingCode = "",
        phoneNumber = "",
        address = Address( "Sample Street 1","Example Avenue","Sampletown", "","ES", "00000"),
        nationalId = "",
        companyName = "",
        isDeleted = true,
        isPaymentContact =false,
        isDefaultContact=false,

    )

    val contactsList = listOf(contact1, contact1,contact1,contact1,)

    AddressListContent(
        modifier = Modifier.fillMaxWidth(),
        contactsList = contactsList,
        isLoading = true

    )
}
