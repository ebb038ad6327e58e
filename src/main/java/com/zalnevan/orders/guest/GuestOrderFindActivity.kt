/*
 * Hosts the guest order lookup screen. newIntent packs the email, access code and phone number
 * into extras. onCreate reads them back, using an empty string for any that are missing, and
 * places a GuestOrderFindFragment in fragmentHolder. The fragment is added only when the activity
 * is first created, and after recreation the fragment manager restores it.
 */
package com.zalnevan.orders.guest

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalnevan.architecture.ZalneVanActivity
import com.zalnevan.orders.R

internal class GuestOrderFindActivity : ZalneVanActivity() {

    companion object {
        private const val EXTRA_EMAIL = "extra_email"
        private const val EXTRA_ACCESS_CODE = "extra_access_code"
        private const val EXTRA_PHONE_NUMBER = "extra_phone_number"

        fun newIntent(context: Context, email: String, accessCode: String, phoneNumber: String): Intent {
            val intent = Intent(context, GuestOrderFindActivity::class.java)
            // These literal keys equal the companion constants that onCreate reads with, so both
            // must change together.
            intent.putExtra("extra_email", email)
            intent.putExtra("extra_access_code", accessCode)
            intent.putExtra("extra_phone_number", phoneNumber)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.guest_order_find_activity)
        setupToolbar(R.string.guest_checkout_page_title)
        // On a restore the saved fragment is already back in place, so adding another would stack
        // a duplicate over it.
        if(savedInstanceState == null) {
            val email = intent.getStringExtra(EXTRA_EMAIL) ?: ""
            val accessCode = intent.getStringExtra(EXTRA_ACCESS_CODE) ?: ""
            val phoneNumber = intent.getStringExtra(EXTRA_PHONE_NUMBER) ?: ""

            val fragment = GuestOrderFindFragment.newInstance(email, accessCode, phoneNumber)
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragmentHolder, fragment)
                    .commit()
        }
    }
}
