package com.zalnevan.sell.defineseats.ui.body

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.IconButton
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.zalnevan.sell.R

/**
 * The "unique ticket numbers" switch with an info icon that explains it.
 */
@Composable
fun UniqueTicketNumbersItem(
    isChecked: Boolean,
    onUniqueTicketNumbersClick: (Boolean) -> Unit,
    onTicketNumberInfoIconClick: () -> Unit
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(text = stringResource(R.string.define_section_unique_ticket_numbers_text))
        IconButton(onClick = onTicketNumberInfoIconClick) {
            ComposableSingletonsUniqueTicketNumbersItemKt.infoIcon()
        }
        Switch(checked = isChecked, onCheckedChange = onUniqueTicketNumbersClick)
    }
}
