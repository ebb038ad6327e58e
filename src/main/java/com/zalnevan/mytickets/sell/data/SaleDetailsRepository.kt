/*
 * Turns a domain confirmation query into a service call and folds ConfirmXferException into a
 * Failure result. The no-URL branch goes through a private wrapper. The URL branch maps each
 * SeatTransfer into a MobileUrl and wraps the list in a request body before calling the service.
 */
package com.zalnevan.mytickets.sell.data

import com.zalnevan.mytickets.sell.domain.ConfirmTransferQuery

class SaleDetailsRepository(
    private val service: SaleDetailsService,
    private val dtoMapper: TransferUrlDTOMapper
) {
    /**
     * Private overload, chosen by its String parameter. It only forwards to the service's
     * confirmation that has no URL body.
     */
    @Throws(ConfirmXferException::class)
    private fun confirmTransfer(saleId: String) {
        service.confirmTransfer(saleId)
    }

    fun confirmTransfer(confirmTransferQuery: ConfirmTransferQuery): ConfirmTransferResult {
        return try {
            when (confirmTransferQuery) {
                is ConfirmTransferQuery.ConfirmTransferNoPendingURL -> {
                    confirmTransfer(confirmTransferQuery.saleId)
                }

                is ConfirmTransferQuery.ConfirmTransferWithPendingURLs -> {
                    service.confirmTransfer(
                        confirmTransferQuery.saleId,
                        ConfirmXferPendingUrlsReq(
                            confirmationRequest = ConfirmationWithPendingUrlsRequest(
                                mobileUrls = confirmTransferQuery.urls.map(dtoMapper::map)
                            )
                        )
                    )
                }
            }
            // This line is reached only when the service returned without throwing, meaning the
            // reply was successful and its status matched STATUS_CONFIRM_SUCCESS. Exceptions other
            // than ConfirmXferException, such as IOException from executing the call, are not
            // caught here and reach the caller.
            ConfirmTransferResult.Success
        } catch (exception: ConfirmXferException) {
            ConfirmTransferResult.Failure
        }
    }
}
