/*
 * Chooses the instruction text shown for a fulfillment window's delivery method. A mobile-transfer
 * method, matched on both its id and its type id, gets a fixed disclaimer string when the caller's
 * flag allows it. Every other case formats the method's short or long instruction through
 * InventoryUtils.
 */
package com.zalnevan.checkout.utils

import android.content.Context

import com.zalnevan.checkout.R
import com.zalnevan.inventory.InventoryUtils
import com.zalnevan.inventory.models.DeliveryMethod
import com.zalnevan.inventory.models.FulfillmentWindow

class DeliveryMethodUtils {

    enum class InstructionType {
        SHORT_INSTRUCTION,
        LONG_INSTRUCTION
    }

    companion object {
        private const val MOBILE_TRANSFER_ID = 43
        private const val MOBILE_TRANSFER_TYPE_ID = 10

        @JvmStatic
        fun getDeliveryInstruction(
            context: Context,
            fulfillmentWindow: FulfillmentWindow,
            instructionType: InstructionType,
            isShowDeliveryMethodMobileTransferMessage: Boolean,
        ): String {
            // Both conditions must hold, so a mobile-transfer method with the flag off still falls
            // through to its own formatted instruction.
            return if (isMobileTransfer(fulfillmentWindow.deliveryMethod) &&
                isShowDeliveryMethodMobileTransferMessage
            ) {
                return getMobileTransferInstruction(context)
            } else getDeliveryMethodInstruction(fulfillmentWindow, instructionType)
        }

        @JvmStatic
        fun isMobileTransfer(deliveryMethod: DeliveryMethod?): Boolean {
            // A null method or null id gives false. Otherwise the id, converted with toInt, must
            // equal 43 and the type id must equal 10.
            return deliveryMethod?.id?.toInt() == MOBILE_TRANSFER_ID &&
                deliveryMethod?.typeId == MOBILE_TRANSFER_TYPE_ID
        }

        private fun getDeliveryMethodInstruction(
            fulfillmentWindow: FulfillmentWindow,
            instructionType: InstructionType
        ): String {
            // The !! throws NullPointerException if formatInstruction returns null for this window
            // and instruction.
            return InventoryUtils.formatInstruction(
                fulfillmentWindow,
                if (instructionType == InstructionType.SHORT_INSTRUCTION) {
                    fulfillmentWindow.deliveryMethod.shortInstruction
                } else {
                    fulfillmentWindow.deliveryMethod.longInstruction
                }
            )!!
        }

        private fun getMobileTransferInstruction(context: Context): String {
            return context.getString(R.string.checkout_listing_delivery_method_mobile_transfer_disclaimer)
        }
    }
}
