/*
 * Hosts the discount list screen in a single fragment container and gives callers two ways to
 * build its launch intent. One intent describes a single listing (serialized to JSON with Gson
 * plus its quantity and delivery method), and the other describes a cart as a list of parcelable
 * CartItem rows. Both also carry the payment type, contact id, previously selected discount ids
 * and serialized logging values. onCreate hands the whole extras bundle to DiscountListFragment,
 * so the key constants here are the contract between the intent builders and that fragment.
 */
package com.zalnevan.checkout.discounts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.zalnevan.architecture.ZalneVanActivity
import com.zalnevan.checkout.R
import com.zalnevan.checkout.logging.DiscountLogValues
import com.zalnevan.checkout.model.Discount
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.inventory.BlendedManager
import org.koin.androidx.viewmodel.ext.android.viewModel

class DiscountListActivity : ZalneVanActivity() {

    /**
     * Resolved lazily through Koin's viewModel delegate, scoped to this activity.
     */
    private val sharedViewModel: DiscountSharedViewModel by viewModel()

    /**
     * One cart line for the cart-based intent, flattened field by field into a Parcel.
     */
    class CartItem(val listingId: String, val quantity: Int, val deliveryMethodId: String) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        // The write order (string, int, string) must match the read order in createFromParcel, or
        // fields are read into the wrong slots.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(listingId)
            dest.writeInt(quantity)
            dest.writeString(deliveryMethodId)
        }

        class Creator : Parcelable.Creator<CartItem> {
            override fun createFromParcel(source: Parcel) =
                CartItem(source.readString()!!, source.readInt(), source.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<CartItem>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CartItem> = Creator()
        }
    }

    companion object {
        /**
         * These keys are read back from the same Bundle that onCreate forwards unchanged to the
         * fragment.
         */
        const val ARG_LISTING = "arg_listing"
        const val ARG_QUANTITY = "arg_quantity"
        const val ARG_ITEMS = "arg_items"
        const val ARG_PAYMENT_TYPE = "arg_payment_type"
        const val ARG_DELIVERY_METHOD_ID = "arg_delivery_method_id"
        const val ARG_DISCOUNT_LOG_VALUES = "arg_discount_log_values"
        const val ARG_CONTACT_ID = "arg_contact_id"
        const val ARG_PREVIOUSLY_SELECTED_DISCOUNTS = "arg_previously_selected_discounts"

        const val RESULT_PARAM_SELECTED_DISCOUNTS = "result_param_selected_discounts"
        const val RESULT_PARAM_SELECTED_IDS = "result_param_selected_ids"

        /**
         * @param eligibleDiscounts the eligible discounts; not put into the intent
         * @param blendedManager The listing
         * @param quantity The quantity of this listing to buy
         * @param deliveryMethodId The delivery method
         * @param paymentType The payment type
         * @param discountLogValues Logging context
         * @param contactId Contact id
         * @param previouslySelectedDiscounts Discount ids previously selected
         */
        fun newIntent(context: Context, eligibleDiscounts: List<Discount>, blendedManager: BlendedManager, quantity: Int, deliveryMethodId: String,
                      paymentType: String, contactId: String, previouslySelectedDiscounts: String?, discountLogValues: DiscountLogValues): Intent {
            // This variant sets the listing, quantity and delivery method keys but not ARG_ITEMS,
            // while the cart variant sets ARG_ITEMS but none of those three.
            val intent = Intent(context, DiscountListActivity::class.java)
            intent.putExtra(ARG_LISTING, ZalneVanGson.getInstance().toJson(blendedManager))
            intent.putExtra(ARG_QUANTITY, quantity)
            intent.putExtra(ARG_DELIVERY_METHOD_ID, deliveryMethodId)
            intent.putExtra(ARG_PAYMENT_TYPE, paymentType)
            intent.putExtra(ARG_CONTACT_ID, contactId)
            // A null value still creates the key, holding a null String.
            intent.putExtra(ARG_PREVIOUSLY_SELECTED_DISCOUNTS, previouslySelectedDiscounts)
            intent.putExtra(ARG_DISCOUNT_LOG_VALUES, ZalneVanGson.getInstance().toJson(discountLogValues))
            return intent
        }

        /**
         * @param cartItems The items in the cart
         * @param paymentType The payment type
         * @param contactId Contact id
         * @param previouslySelectedDiscounts Discount ids previously selected
         * @param discountLogValues Logging context
         */
        fun newIntent(context: Context, cartItems: ArrayList<CartItem>, paymentType: String?,
            contactId: String, previouslySelectedDiscounts: String?, discountLogValues: DiscountLogValues): Intent {
            val intent = Intent(context, DiscountListActivity::class.java)
            // Unparcelling this list goes through CartItem.CREATOR.
            intent.putParcelableArrayListExtra(ARG_ITEMS, cartItems)
            // Unlike the listing variant, the payment type here may be null.
            intent.putExtra(ARG_PAYMENT_TYPE, paymentType)
            intent.putExtra(ARG_CONTACT_ID, contactId)
            intent.putExtra(ARG_PREVIOUSLY_SELECTED_DISCOUNTS, previouslySelectedDiscounts)
            intent.putExtra(ARG_DISCOUNT_LOG_VALUES, ZalneVanGson.getInstance().toJson(discountLogValues))
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.checkout_discount_list_activity)

        // On recreation the FragmentManager restores the existing fragment itself, so adding
        // another one here would stack a duplicate in fragmentHolder.
        if(savedInstanceState == null) {
            // intent.extras is null if the activity was started without extras, and it is passed
            // through as is.
            val fragment = DiscountListFragment.newInstance(intent.extras)
            supportFragmentManager.beginTransaction().add(R.id.fragmentHolder, fragment).commit()
        }
    }
}
