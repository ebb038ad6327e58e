/*
 * Passes a transfer confirmation query straight to the sale details repository and returns its
 * result unchanged.
 */
package com.zalnevan.mytickets.sell.domain

import com.zalnevan.mytickets.sell.data.ConfirmTransferResult
import com.zalnevan.mytickets.sell.data.SaleDetailsRepository

class ConfirmTransferUseCase(private val repository: SaleDetailsRepository) {

    fun execute(transfer: ConfirmTransferQuery): ConfirmTransferResult {
        return repository.confirmTransfer(transfer)
    }
}
