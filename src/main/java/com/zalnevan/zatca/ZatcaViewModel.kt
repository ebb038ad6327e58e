/*
 * Posts the state of the ZATCA PDF as LiveData. It downloads the file only when no local copy
 * exists, then reports Success with its Uri or Failure.
 */
package com.zalnevan.zatca

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ZatcaViewModel(
    private val zatcaFileHelper: ZatcaFileHelper
) : ViewModel() {
    private val _zatcaFileResult: MutableLiveData<ZatcaPDFResult> = MutableLiveData()
    val zatcaFileResult: LiveData<ZatcaPDFResult> = _zatcaFileResult

    suspend fun start() {
        // Loading is posted only when a download is needed. A file already on disk goes straight
        // to Success.
        if (!zatcaFileHelper.zatcaConditionIsAvailable()) {
            _zatcaFileResult.postValue(ZatcaPDFResult.Loading)

            zatcaFileHelper.downloadZatcaConditions()
        }

        // The check is repeated after downloading, so a download that leaves no file posts
        // Failure.
        if (zatcaFileHelper.zatcaConditionIsAvailable()) {
            _zatcaFileResult.postValue(ZatcaPDFResult.Success(zatcaFileHelper.getZatcaFileUri()))
        } else {
            _zatcaFileResult.postValue(ZatcaPDFResult.Failure)
        }
    }
}
