/*
 * Backs a sale-details screen with two flows. confirmTransfer asks the repository, on the IO
 * dispatcher, to confirm a sale's transfer and reports loading, then success or error. fetchLabel
 * and generateLabel send a label request for an order to FulfillmentServices, with a listener that
 * keeps the order id. On success the listener decodes the Base64 label, writes it through
 * LabelFileUtils as label_<orderId>.pdf and publishes PrintLabelResult.Success. A failure is
 * logged to ErrorReporter and publishes PrintLabelResult.Error.
 */
package com.zalnevan.mytickets.sell

import android.util.Base64
import androidx.lifecycle.MutableLiveData
import com.zalnevan.architecture.data.Resource
import com.zalnevan.architecture.mvvm.SHViewModel
import com.zalnevan.inventory.api.FulfillmentServices
import com.zalnevan.inventory.models.GetLabelResponse
import com.zalnevan.inventory.models.ShippingLabel
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.mytickets.sell.data.ConfirmTransferResult
import com.zalnevan.mytickets.sell.data.SaleDetailsRepository
import com.zalnevan.mytickets.sell.domain.ConfirmTransferQuery
import com.zalnevan.mytickets.sell.utils.LabelFileUtils
import com.zalnevan.network.retrofit.SHApiErrorResponse
import com.zalnevan.network.retrofit.SHApiResponseListener
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SaleDetailsViewModel(
    private val repository: SaleDetailsRepository,
    private val labelFileUtils: LabelFileUtils,
    private val errorReporter: ErrorReporter
) : SHViewModel() {
    companion object {
        const val LABEL_FILE_PREFIX = "label_"
        const val LABEL_FILE_SUFFIX = ".pdf"
        const val LABEL_ERROR_TEXT = "Error Writing Label File"
    }

    val confirmTransferRes = MutableLiveData<Resource<Unit>>()
    val printLabelResult = MutableLiveData<PrintLabelResult>()

    fun confirmTransfer(saleId: String): Job {
        // Loading is set directly with value, which LiveData allows only on the main thread; the
        // result comes later from the IO worker through postValue.
        confirmTransferRes.value = Resource.loading()
        return viewModelScope.launch(Dispatchers.IO) {
            val result = repository.confirmTransfer(ConfirmTransferQuery.ConfirmTransferNoPendingURL(saleId))
            confirmTransferRes.postValue(
                when (result) {
                    ConfirmTransferResult.Failure -> Resource.error()
                    ConfirmTransferResult.Success -> Resource.success()
                }
            )
        }
    }

    /**
     * Both label calls pass this view model and route the reply to a listener that holds orderId
     * for naming the file.
     */
    fun fetchLabel(orderId: String) {
        FulfillmentServices.getPrintedLabelPdf(
            this, orderId,
            GetLabelResponseListener(orderId)
        )
    }

    fun generateLabel(orderId: String) {
        FulfillmentServices.generateLabelPdf(
            this, orderId,
            GenerateLabelResponseListener(orderId)
        )
    }

    private fun createLabelFile(shippingLabel: ShippingLabel, orderId: String): File? {
        // Malformed Base64 makes decode throw IllegalArgumentException, which happens before any
        // file is opened.
        val labelContent = Base64.decode(shippingLabel.labelContent, Base64.DEFAULT)
        val fileToWrite = labelFileUtils.openFileForWriting(getLabelFileName(orderId))
        labelFileUtils.writeFile(fileToWrite, labelContent)
        return fileToWrite
    }

    /**
     * For orderId "A1" this gives "label_A1.pdf", so later labels for the same order reuse that
     * name.
     */
    private fun getLabelFileName(orderId: String) = LABEL_FILE_PREFIX + orderId + LABEL_FILE_SUFFIX

    private fun handleResponseError(errorMessage: String? = null) {
        // A message of "timeout" is logged as "Error Writing Label File:: timeout"; without a
        // message the bare constant is logged.
        val errorText = errorMessage?.let { "$LABEL_ERROR_TEXT:: $it" } ?: LABEL_ERROR_TEXT
        errorReporter.logHandledException(RuntimeException(errorText))
        printLabelResult.value = PrintLabelResult.Error
    }

    inner class GetLabelResponseListener(val orderId: String) :
        SHApiResponseListener<GetLabelResponse>() {
        override fun onFailure(response: SHApiErrorResponse) {
            super.onFailure(response)
            handleResponseError(response.apiError?.plainText)
        }

        override fun onSuccess(response: GetLabelResponse?) {
            super.onSuccess(response)
            // A null response publishes nothing, so observers get neither Success nor Error.
            response?.let {
                when {
                    // A null or empty label list counts as an error with no message; otherwise
                    // only the first label is written.
                    it.shippingLabel.isNullOrEmpty() -> {
                        handleResponseError()
                    }
                    else -> {
                        createLabelFile(it.shippingLabel!![0], orderId)?.let { fileToWrite ->
                            printLabelResult.value = PrintLabelResult.Success(fileToWrite)
                        } ?: handleResponseError()
                    }
                }
            }
        }
    }

    inner class GenerateLabelResponseListener(val orderId: String) :
        SHApiResponseListener<ShippingLabel>() {
        override fun onFailure(response: SHApiErrorResponse) {
            super.onFailure(response)
            handleResponseError(response.apiError?.plainText)
        }

        override fun onSuccess(response: ShippingLabel?) {
            super.onSuccess(response)
            // This reply is a single label, not a list, so it is written directly; a null reply
            // again publishes nothing.
            response?.let { shippingLabel ->
                createLabelFile(shippingLabel, orderId)?.let { fileToWrite ->
                    printLabelResult.value = PrintLabelResult.Success(fileToWrite)
                } ?: handleResponseError()
            }
        }
    }
}
