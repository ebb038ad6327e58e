package com.zalnevan.onboarding.di

import com.zalnevan.onboarding.OnBoardingFragmentABTestAdapter
import org.koin.dsl.module

/**
 * Each onboarding activity gets its own adapter, so its pages are new fragments.
 */
val onboardingModule = module {
    factory { OnBoardingFragmentABTestAdapter() }
}
