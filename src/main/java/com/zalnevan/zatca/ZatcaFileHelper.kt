package com.zalnevan.zatca

import android.content.Context
import android.net.Uri

import androidx.core.content.FileProvider

import com.zalnevan.library.config.usecase.FeatureManager
import com.zalnevan.network.util.FileDownloader
import com.zalnevan.orders.util.FileUtils

private const val ZATCA_FILE_NAME = "zatca.pdf"
/**
 * Same key that ShouldShowZatca checks, so the view only shows when this download has a URL.
 */
private const val ZATCA_KEY = "zatcaUrl"

/**
 * Helper class to manage the ZATCA PDF file:
 * 1) It downloads the PDF. Whether a download is needed can be checked beforehand.
 * @see [zatcaConditionIsAvailable]
 * 2) Knows how to retrieve the Zatca file Uri
 * @see [getZatcaFileUri]
 */
class ZatcaFileHelper(
    private val featureManager: FeatureManager,
    private val fileDownloader: FileDownloader,
    private val context: Context
) {
    suspend fun downloadZatcaConditions() {
        val zatcaUrl = featureManager.getFeatureStringValue(ZATCA_KEY, "")
        fileDownloader.downloadFile(zatcaUrl, ZATCA_FILE_NAME)
    }

    /**
     * Only checks that the file exists. A file left by an earlier download is reused and is never
     * refreshed here.
     */
    fun zatcaConditionIsAvailable() = FileUtils.openFile(null, ZATCA_FILE_NAME).exists()

    /**
     * The authority must equal packageName + ".fileprovider", the provider that serves zatca.pdf
     * to other apps.
     */
    fun getZatcaFileUri(): Uri = FileProvider.getUriForFile(
        context,
        context.packageName + ".fileprovider",
        FileUtils.openFile(null, ZATCA_FILE_NAME)
    )
}
