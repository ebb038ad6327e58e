/*
 * Answers queries for a fixed set of cell-network identifiers (tower id, area code, tower
 * coordinates, subscriber id) by reading the platform TelephonyManager. resolve checks coarse
 * location permission, then fine location permission, then the location disclosure, and returns a
 * shared status object in place of a value as soon as one check fails. After that it takes a
 * TelephonyWrapper from the SuspendingStore in the coroutine context, or builds one and stores it
 * there, so identifiers resolved in the same context share one wrapper. The wrapper caches each
 * telephony read on first use, so repeated lookups reuse the same readings.
 */
package app.diagnostics

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.Context.TELEPHONY_SERVICE
import android.telephony.CellIdentityCdma
import android.telephony.CellIdentityGsm
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.TelephonyManager
import app.telemetry.DeviceDataSource
import app.telemetry.DataIdentifier
import app.telemetry.PermissionChecker
import com.belnevio.MMEConstants
import kotlin.LazyThreadSafetyMode.PUBLICATION
import kotlin.coroutines.coroutineContext

class CellSignalProvider(private val appContext: Context) :
    DeviceDataSource {

    /**
     * Holds the five identifiers this source answers for, in this order; ids exposes this same
     * list.
     */
    private val infoSources: List<DataIdentifier<*>> = InfoSources.instance.run {
        listOf(
            cellTowerId,
            localAreaCode,
            cellTowerLongitude,
            cellTowerLatitude,
            subscriberId
        )
    }

    /**
     * Only an explicit false in the cached consent map counts as denied, so a missing cache or a
     * disclosure with no entry (null) yields false and lets resolution go on.
     */
    private fun isDisclosureDenied(disclosures: MMEConstants.DISCLOSURES): Boolean {
        return ConsentHolder.loadCache()?.let { it[disclosures] == false } ?: false
    }

    override suspend fun resolve(identifier: DataIdentifier<*>): Any? {
        // Coarse is checked before fine, so a device lacking both reports the coarse-location
        // status.
        val hasCoarseLocation = PermissionChecker.hasPermission(appContext, ACCESS_COARSE_LOCATION)
        if (!hasCoarseLocation) {
            return PermissionChecks.getCoarseLocationStatus()
        }
        val hasFineLocation = PermissionChecker.hasPermission(appContext, ACCESS_FINE_LOCATION)
        if (!hasFineLocation) {
            return PermissionChecks.getFineLocationStatus()
        }
        // The disclosure check runs only after both permissions are held.
        if (isDisclosureDenied(MMEConstants.DISCLOSURES.LOCATION)) {
            return PermissionChecks.getLocationDisclosureStatus()
        }
        // Reuse a wrapper kept in the coroutine context, otherwise build one from the system service
        val wrapper = coroutineContext[SuspendingStore.Key]?.getValue(CellInfoKey) as TelephonyWrapper?
            ?: appContext.getSystemService(TELEPHONY_SERVICE).let { service ->
                val manager = service as? TelephonyManager
                    ?: return PermissionChecks.getUnknownStatus()
                // If the system service is not a TelephonyManager, the status for an unknown value
                // was already returned above, so a wrapper is built only from a real manager.
                val newWrapper = TelephonyWrapper(manager)
                // Storing the wrapper lets later calls in the same coroutine context reuse its
                // cached readings; with no store in the context, each call builds a fresh wrapper.
                coroutineContext[SuspendingStore.Key]?.setValue(CellInfoKey, newWrapper)
                newWrapper
            }
        // Matching compares identifier against the shared InfoSources instances by equality, and
        // any identifier not listed falls to null.
        return when (identifier) {
            InfoSources.instance.cellTowerId -> {
                // The wrapper's phone type lets at most one of the GSM and CDMA identities be
                // non-null, so the GSM cid wins on GSM phones and the CDMA base station id is used
                // on CDMA phones.
                wrapper.gsmIdentity?.cid ?: wrapper.cdmaIdentity?.basestationId ?: return null
            }
            InfoSources.instance.localAreaCode -> {
                wrapper.gsmIdentity?.lac ?: wrapper.cdmaIdentity?.systemId ?: return null
            }
            // Coordinates come only from a CDMA identity; on GSM phones both latitude and
            // longitude resolve to null.
            InfoSources.instance.cellTowerLatitude -> {
                wrapper.cdmaLocation?.first
            }
            InfoSources.instance.cellTowerLongitude -> {
                wrapper.cdmaLocation?.second
            }
            InfoSources.instance.subscriberId -> {
                // The subscriber id also requires that the phone-state disclosure is not denied,
                // on top of the location checks above.
                val phoneGranted =
                    isDisclosureDenied(MMEConstants.DISCLOSURES.PHONE_STATE).not()
                if (!phoneGranted) {
                    PermissionChecks.getPhoneStateDisclosureStatus()
                } else {
                    wrapper.subscriberId
                }
            }
            else -> null
        }
    }

    /**
     * Key under which the wrapper is kept in the coroutine context's SuspendingStore.
     */
    private object CellInfoKey : SuspendingStore.ValueKey

    /**
     * Each status is built once when the object is first used, so every failed check hands back
     * the same instance.
     */
    private object PermissionChecks {
        private val unknownStatus = DataStatus.unknownStatus()

        fun getUnknownStatus() = unknownStatus
        private val coarseLocationStatus =
            DataStatus.permissionStatus(ACCESS_COARSE_LOCATION)

        fun getCoarseLocationStatus() = coarseLocationStatus
        private val fineLocationStatus =
            DataStatus.permissionStatus(ACCESS_FINE_LOCATION)

        fun getFineLocationStatus() = fineLocationStatus
        private val locationDisclosureStatus = DataStatus
            .disclosureStatus(MMEConstants.DISCLOSURES.LOCATION)

        fun getLocationDisclosureStatus() = locationDisclosureStatus
        private val phoneStateDisclosureStatus = DataStatus
            .disclosureStatus(MMEConstants.DISCLOSURES.PHONE_STATE)

        fun getPhoneStateDisclosureStatus() = phoneStateDisclosureStatus
    }

    private class TelephonyWrapper(private val telephonyManager: TelephonyManager) {
        val phoneType: Int? by lazy(PUBLICATION) {
            telephonyManager.phoneType
        }

        /**
         * Null when the phone type is not GSM or the cell list is unavailable.
         */
        val gsmIdentity: CellIdentityGsm? by lazy(PUBLICATION) {
            // When the list holds several GSM entries, the last one is used.
            if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
                allCellInfo?.let {
                    it.filterIsInstance<CellInfoGsm>().lastOrNull()?.cellIdentity
                }
            } else {
                null
            }
        }

        /**
         * Null when the phone type is not CDMA or the cell list is unavailable.
         */
        val cdmaIdentity: CellIdentityCdma? by lazy(PUBLICATION) {
            // Uses the last CDMA entry in the list.
            if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                allCellInfo?.let {
                    it.filterIsInstance<CellInfoCdma>().lastOrNull()?.cellIdentity
                }
            } else {
                null
            }
        }

        /**
         * Read once and shared by both identity lookups, so GSM and CDMA identities come from the
         * same snapshot.
         */
        private val allCellInfo: List<CellInfo>? by lazy(PUBLICATION) {
            telephonyManager.allCellInfo
        }
        val cdmaLocation: Pair<Int, Int>? by lazy(PUBLICATION) {
            if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                cdmaIdentity?.run {
                    // CellIdentityCdma reports Int.MAX_VALUE for an unknown coordinate, so a pair
                    // is returned only when both latitude and longitude are known.
                    if (latitude == Int.MAX_VALUE) {
                        null
                    } else if (longitude == Int.MAX_VALUE) {
                        null
                    } else {
                        latitude to longitude
                    }
                }
            } else {
                null
            }
        }

        /**
         * Read at most once per wrapper, and only when a subscriber id is requested and its
         * disclosure is not denied.
         */
        val subscriberId: String? by lazy(PUBLICATION) {
            telephonyManager.subscriberId
        }
    }

    override val ids: List<DataIdentifier<*>>
        get() = infoSources
}
