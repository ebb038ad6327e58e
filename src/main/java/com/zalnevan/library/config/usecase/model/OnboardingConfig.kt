package com.zalnevan.library.config.usecase.model

class OnboardingConfig : Config<OnboardingConfig>() {
    /**
     * Only this class can set it; null means the parent's value, then false, is used.
     */
    private var showConcertPerformersOnlyInWordCloud: Boolean? = null

    // Unset value falls back to the parent configuration, then to false.
    val isShowConcertPerformersOnlyInWordCloud: Boolean
        get() = showConcertPerformersOnlyInWordCloud
            ?: parentConfiguration?.isShowConcertPerformersOnlyInWordCloud
            ?: false

}
