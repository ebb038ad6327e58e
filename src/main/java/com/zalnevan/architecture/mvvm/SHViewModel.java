package com.zalnevan.architecture.mvvm;

import androidx.lifecycle.ViewModel;

import ci.a0_2;
import ci.m0_2;
import ci.n0_2;
import ci.v2_2;
import ci.y1_2;

/**
 * Class contains viewModelJob and viewModelCoroutineScope members
 * When the viewModel  is cleared by default all coroutines inside viewModelJob are cancelled.
 * You can construct additional CoroutineScopes(e.g. viewModelScope, MainScope)
 * from the viewModelJob. If ViewModel is cleared then they'll will be cancelled when the ViewModel is cleared.
 */
public abstract class SHViewModel extends ViewModel {
    private final a0_2 viewModelJob = v2_2.b(null, 1, null);
    /**
     * Derived from viewModelJob. Per the class contract, work launched here ends when that job is
     * cancelled in onCleared.
     */
    private final m0_2 viewModelScope = n0_2.a(viewModelJob);

    public final a0_2 getViewModelJob() {
        return this.viewModelJob;
    }

    public m0_2 getViewModelScope() {
        return this.viewModelScope;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Runs after super.onCleared(). Work tied to viewModelJob must not outlive this call.
        y1_2.a_2.a(this.viewModelJob, null, 1, null);
    }
}
