/*
 * Applies one consent choice everywhere it matters: the Firebase and Braze helpers receive the
 * whole status, session recording follows the tracking flag alone, and the choice is then saved
 * locally. Each call to invoke runs these four steps in this fixed order.
 */
package com.zalnevan.cookiesconsent.domain

import com.zalnevan.accountentry.profile.User
import com.zalnevan.cookiesconsent.data.braze.BrazeConsentHelper
import com.zalnevan.cookiesconsent.data.firebase.FirebaseConsentHelper
import com.zalnevan.cookiesconsent.domain.model.CookieConsentStatus
import com.zalnevan.core.PreferenceManager
import com.zalnevan.uxcamintegration.UxCamRecordSessionHelper

class ModifyCookieConsentStatusUseCase(
    private val firebaseConsentHelper: FirebaseConsentHelper,
    private val brazeConsentHelper: BrazeConsentHelper,
    private val preferenceManager: PreferenceManager,
    private val uxCamRecordSessionHelper: UxCamRecordSessionHelper,
    private val user: User
) {

    operator fun invoke(consentStatus: CookieConsentStatus) {
        manageFirebaseConsent(consentStatus)
        manageBrazeConsent(consentStatus)
        manageUxCam(consentStatus)
        // Saving comes last, so the stored values are written only after every helper call has
        // returned.
        persistUserPreference(consentStatus)
    }

    private fun manageFirebaseConsent(consentStatus: CookieConsentStatus) {
        firebaseConsentHelper.manageConsent(consentStatus)
    }

    private fun manageBrazeConsent(consentStatus: CookieConsentStatus) {
        brazeConsentHelper.manageBrazeConsent(consentStatus)
    }

    private fun manageUxCam(consentStatus: CookieConsentStatus) {
        // With tracking on, recording is opted in before the session starts and is tagged with the
        // user's id; with tracking off, recording is only opted out.
        if (consentStatus.tracking) {
            uxCamRecordSessionHelper.optInRecording()
            uxCamRecordSessionHelper.startSessionIfPossible()
            uxCamRecordSessionHelper.setUserIdentity(user.getUserGuid())
        } else {
            uxCamRecordSessionHelper.optOutRecording()
        }
    }

    private fun persistUserPreference(consentStatus: CookieConsentStatus) {
        preferenceManager.setTrackingCookiesConsentStatus(consentStatus.tracking)
        preferenceManager.setMarketingCookiesConsentStatus(consentStatus.marketing)
        // Marks the prompt as seen, which makes ShouldShowCookieConsentUseCase return false from
        // then on.
        preferenceManager.setHasExperiencedCookiesConsent()
    }
}
