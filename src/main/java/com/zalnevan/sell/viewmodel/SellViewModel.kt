/*
 * Backs the sell hub screen. It loads the listing count from the repository into LiveData and
 * sends screen-view tracking events. The getListings subscription is held in a CompositeDisposable
 * that is disposed when the ViewModel is cleared. Results are delivered on the main-thread
 * scheduler, and errors go to the error reporter rather than the LiveData.
 */
package com.zalnevan.sell.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Scheduler
import com.zalnevan.accountentry.profile.User
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.sell.ListingCount
import com.zalnevan.sell.SellLogHelper
import com.zalnevan.sell.SellRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers

class SellViewModel(
    private val repository: SellRepository,
    private val mainThreadScheduler: Scheduler = AndroidSchedulers.mainThread(),
    private val errorReporter: ErrorReporter,
    private val sellLogHelper: SellLogHelper,
    private val configDataStore: ConfigDataStore
) : ViewModel() {
    /**
     * Stays unchanged when a load fails, because errors are only reported.
     */
    val listingCount = MutableLiveData<ListingCount>()
    private val disposable = CompositeDisposable()
    
    fun getAllListings() {
        // The result is observed on the main scheduler because setting value on MutableLiveData
        // must happen on the main thread.
        disposable.add(
            repository.getListings()
                .observeOn(mainThreadScheduler)
                .subscribe(
                    Consumer { listingCount.value = it },
                    { errorReporter.logHandledException(Exception("Result of repository.getListings :: $it")) }
                )
        )
    }

    fun logTrackScreenView() {
        sellLogHelper.trackSellHubScreenView(User.getInstance().userGuid)
        sellLogHelper.trackBrazeVisitSellHub(
            configDataStore.getSiteId(),
            configDataStore.getCountryCode()
        )
    }

    override fun onCleared() {
        super.onCleared()
        disposable.dispose()
    }
}
