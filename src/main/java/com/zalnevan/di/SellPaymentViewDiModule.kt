/*
 * Builds a GetContact whose createIntent opens ContactsActivity in the sell-direct-deposit flow,
 * filtered by country, and whose parseResult reads the chosen contact's id back out of the result.
 */
package com.zalnevan.di

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zalnevan.contacts.ContactsActivity
import com.zalnevan.contacts.models.CustomerContact
import com.zalnevan.sellpayment.view.directdeposit.GetContact

object SellPaymentViewDiModule {
    fun provideGetContact(): GetContact {
        return object: GetContact() {
            override fun createIntent(context: Context, countryFilter: String): Intent =
                ContactsActivity.newIntent(context, ContactsActivity.ContactsFlow.SELL_DIRECT_DEPOSIT, true, true, false, true, countryFilter, false, null)

            /**
             * Returns an empty string unless the result is OK, data is present, the extra is a
             * CustomerContact and its id is non-null.
             */
            override fun parseResult(resultCode: Int, data: Intent?): String = if (resultCode == Activity.RESULT_OK) {
                val contact = data?.getSerializableExtra("result_param_contact") as? CustomerContact
                contact?.id ?: ""
            } else {
                ""
            }
        }
    }
}
