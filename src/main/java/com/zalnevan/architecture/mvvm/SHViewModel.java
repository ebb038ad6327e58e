package com.zalnevan.architecture.mvvm;

import androidx.lifecycle.ViewModel;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;

/**
 * Class contains viewModelJob and viewModelCoroutineScope members
 * When the viewModel  is cleared by default all coroutines inside viewModelJob are cancelled.
 * You can construct additional CoroutineScopes(e.g. viewModelScope, MainScope)
 * from the viewModelJob. If ViewModel is cleared then they'll will be cancelled when the ViewModel is cleared.
 */
public abstract class SHViewModel extends ViewModel {
    private final CompletableJob viewModelJob = SupervisorKt.SupervisorJob(null);
    /**
     * Derived from viewModelJob. Per the class contract, work launched here ends when that job is
     * cancelled in onCleared.
     */
    private final CoroutineScope viewModelScope = CoroutineScopeKt.CoroutineScope(viewModelJob);

    public final CompletableJob getViewModelJob() {
        return this.viewModelJob;
    }

    public CoroutineScope getViewModelScope() {
        return this.viewModelScope;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Runs after super.onCleared(). Work tied to viewModelJob must not outlive this call.
        this.viewModelJob.cancel((CancellationException) null);
    }
}
