/*
 * Hosts the ticket transfer screen. newIntent stores an order under EXTRA_ORDER, and onCreate
 * passes the whole extras bundle to a new TicketTransferFragment, which it places in main_content.
 */
package com.zalnevan.orders.tickettransfer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalnevan.architecture.OfflineUnaware
import com.zalnevan.architecture.ZalneVanActivity
import com.zalnevan.orders.R
import com.zalnevan.orders.tickettransfer.data.TransferableOrder

class TicketTransferActivity : ZalneVanActivity(), OfflineUnaware {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ticket_transfer_activity)
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            val fragment = TicketTransferFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(R.id.main_content, fragment).commit()
        }
    }

    companion object {
        const val EXTRA_ORDER = "extra_order"
        const val EXTRA_SAVED_ORDER = "extra_saved_order"
        const val EXTRA_USER_GUID = "extra_user_guid"
        const val INVALID_RES_ID = -1

        @JvmStatic
        fun newIntent(context: Context, order: TransferableOrder?): Intent {
            val intent = Intent(context, TicketTransferActivity::class.java)
            intent.putExtra(EXTRA_ORDER, order)
            return intent
        }
    }
}
