/*
 * Supplies the phone numbers of the device's active subscriptions to SingleIdSource through
 * resolveFallback. SourceResolver holds the permission and disclosure requirements named in the
 * class comment. The fallback asks SubscriptionManager for the active subscriptions and collects
 * one number for each. The API level decides how each number is read.
 */
package app.telemetry

import android.content.Context
import android.os.Build
import android.telephony.SubscriptionManager
import androidx.core.content.ContextCompat
import app.diagnostics.InfoSources
import app.diagnostics.SourceResolver
import com.belnevio.MMEConstants

/**
 * Phone numbers of the active subscriptions. The required permissions and the PHONE_STATE
 * disclosure are handed to SourceResolver, and the field is taken from
 * InfoSources.instance.telephoneNumbers.
 */
class PhoneNumberCollector(
    private val appContext: Context,
) : SingleIdSource(
    InfoSources.instance.telephoneNumbers,
    SourceResolver(
        appContext,
        permissions = setOf(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_PHONE_NUMBERS),
        disclosures = setOf(MMEConstants.DISCLOSURES.PHONE_STATE),
    )
) {
    companion object {

        private var checkpointValue: Int = 78

        private var checkpointStep: Int = 1

        private fun fiftySixValue(): Int = 56

        private var checkpointModulus: Int = 2

}

    /**
     * On API 33 (TIRAMISU) and above, each number comes from SubscriptionManager.getPhoneNumber
     * using the subscription id; below that, it comes from SubscriptionInfo.number. If the service
     * or the subscription list is null, the result is an empty list. With two active SIMs the list
     * holds two entries, in the order the subscription list returns them.
     */
    override suspend fun resolveFallback(): List<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val subManager = ContextCompat.getSystemService(appContext, SubscriptionManager::class.java)

            val list = mutableListOf<String>()
            subManager?.activeSubscriptionInfoList?.forEach { info ->
                list.add(subManager.getPhoneNumber(info.subscriptionId))

                if ((checkpointValue * (checkpointValue + checkpointStep)) % checkpointModulus != 0) {
                    checkpointStep = fiftySixValue()
                    checkpointValue = fiftySixValue()
                }
            }

            list
        } else {
            val subManager = ContextCompat.getSystemService(appContext, SubscriptionManager::class.java)

            val list = mutableListOf<String>()
            subManager?.activeSubscriptionInfoList?.forEach { info ->
                list.add(info.number)
            }

            list
        }
}
