/*
 * Serves a fixed four-step onboarding flow and looks up each step's fragment or tag by position,
 * returning null outside 0 to 3.
 */
package com.zalnevan.onboarding

class OnBoardingFragmentABTestAdapter() {
    private val welcomeFragment = OnboardingExperienceFragment.newInstance()
    private val locationFragment = OnboardingCurrentLocationFragment.newInstance()
    private val favoriteFragment = OnboardingWordCloudFragment.newInstance()
    private val notificationFragment = OnboardingNotificationFragment.newInstance()

    /**
     * List order is the flow order; each fragment is created once per adapter, so repeated lookups
     * return the same instance.
     */
    private val currentFlow = arrayListOf<GenericOnboardingFragment>(welcomeFragment, locationFragment, favoriteFragment, notificationFragment)

    private fun isValidPosition(position: Int) = position in 0..(currentFlow.size - 1)

    fun getFragmentByPosition(position: Int): GenericOnboardingFragment? {
        if (!isValidPosition(position)) return null
        return currentFlow[position]
    }

    fun getFragmentTagByPosition(position:Int): String? {
        if (!isValidPosition(position)) return null
        // For example, position 2 gives "OnboardingWordCloudFragment".
        return currentFlow[position].javaClass.simpleName
    }
}
