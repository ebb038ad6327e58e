/*
 * Hosts the address list inside a scaffold with the main app bar. The contacts shown are read from
 * the view model's current view state on each recomposition. Tapping the add option starts the
 * contact form activity through an activity-result launcher. The callback ignores the result
 * content, so any return triggers a new contact load.
 */
package com.zalnevan.myaddresses.view.ui.screens.addresslist

import androidx.navigation.NavHostController

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.zalnevan.contacts.AddContactActivity
import com.zalnevan.contacts.ContactsActivity

import com.zalnevan.myaddresses.view.ui.common.MainAppBar
import com.zalnevan.myaddresses.view.viewmodel.AddressListViewModel

/**
 * No loading flag is passed to the content, so it always uses its false default here.
 */
@Composable
fun AddressListScreen(
    viewModel: AddressListViewModel,
    navController: NavHostController,
    onBackClick: () -> Unit
) {
    // The context is captured during composition so the click lambda can build the intent later.
    val context = LocalContext.current
    // The add option opens the app's contact form; the list is read again when it closes.
    val addAddress = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { viewModel.getContacts() }
    // The padding values from the scaffold are applied to the content, so the list is laid out
    // below the top bar.
    Scaffold(
        topBar = { MainAppBar(onBackClick = onBackClick)},
        content = { paddingValues ->
            AddressListContent(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(paddingValues),
                contactsList = viewModel.viewState.contacts,
                onAddClick = {
                    addAddress.launch(AddContactActivity.newIntent(context, ContactsActivity.ContactsFlow.PROFILE, true, null, false, null, false, null))
                }
            )
        }
    )
}
