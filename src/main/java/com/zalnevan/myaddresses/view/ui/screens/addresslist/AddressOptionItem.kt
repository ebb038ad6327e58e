/*
 * Renders one address-list row for a Contact: a left column with the full name and address lines,
 * and a right column with an options control and, for the default contact only, a tag. A tap on
 * the row and a tap on the options control go to two separate callbacks, and each passes back the
 * same contact. While isLoading is true, the text column and both right-side widgets show shimmer
 * placeholders.
 */
package com.zalnevan.myaddresses.view.ui.screens.addresslist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.placeholder
import com.google.accompanist.placeholder.material.shimmer

import com.zalnevan.myaddresses.view.ext.fullName
import com.zalnevan.myaddresses.view.ext.infoString
import com.zalnevan.myaddressesusecase.model.Contact
import com.zalnevan.myaddressesview.R
import com.zalnevan.uikit.compose.ItemOptions
import com.zalnevan.uikit.compose.ItemTag
import com.zalnevan.uikit.compose.theme.UiKitColor

@Composable
fun AddressOptionItem(
    contact: Contact,
    isLoading: Boolean = false,
    onClickItem: (Contact) -> Unit,
    onClickItemOptions: (Contact) -> Unit
) {
    // The interaction source is remembered so it survives recomposition, and the ripple covers the
    // full row width.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberRipple(),
                onClick = { onClickItem(contact) }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // IntrinsicSize.Min makes the row as tall as its tallest child, so the right column's
        // fillMaxHeight and SpaceBetween can push the tag to the bottom edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .padding(15.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.placeholder(visible = isLoading, highlight = PlaceholderHighlight.shimmer())) {
                AddressText(contact.fullName)
                // A null address or null line1 still draws an empty line instead of skipping it,
                // so the row keeps its shape; otherwise a comma is appended, so "12 Main St"
                // becomes "12 Main St,".
                AddressSubText(contact.address?.line1?.let { "$it," } ?: "")

                // orEmpty turns a null line2 or a missing address into "", so this one check hides
                // the line in both cases as well as when line2 is blank.
                if (contact.address?.line2.orEmpty().isNotBlank()) {
                    AddressSubText("${contact.address?.line2},")
                }
                // A null address gives an empty last line here, just as line1 does.
                AddressSubText(contact.address?.infoString ?: "")
            }

            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.End
            ) {
                ItemOptions(isLoading = isLoading) {
                    onClickItemOptions(contact)
                }
                if (contact.isDefaultContact) {
                    // The tag label is the localized string, upper-cased at render time.
                    ItemTag(
                        isLoading = isLoading,
                        text = stringResource(R.string.address_main_tag).uppercase()
                    )
                }
            }
        }
    }
}

@Composable
private fun AddressText(text: String = "") {
    Text(
        text = text,
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * Uses the same 15sp size as AddressText, but normal weight and grey, so it ranks below the name.
 */
@Composable
private fun AddressSubText(text: String = "") {
    Text(
        text = text,
        color = UiKitColor.grey4,
        fontSize = 15.sp
    )
}

@Preview(showBackground = true)
@Composable
private fun AddressOptionItemPreview() {
}
