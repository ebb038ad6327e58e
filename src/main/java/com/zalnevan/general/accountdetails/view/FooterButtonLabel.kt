/*
 * Supplies a footer button's content as a RowScope composable lambda, so a button can take it as
 * its content slot. The content is the localized continue label, shown as bold 15sp text with 5dp
 * padding.
 */
package com.zalnevan.general.accountdetails.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalnevan.zalnevan.R

val FooterButtonLabel: @Composable RowScope.() -> Unit = {

    Text(stringResource(R.string.account_details_continue_button), modifier = Modifier.padding(5.dp), fontSize = 15.sp, fontWeight = FontWeight.Bold)
}
