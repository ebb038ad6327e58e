package app.diagnostics

import app.telemetry.DisclosureRequired
import app.telemetry.NotCollected
import app.telemetry.PermissionDenied
import com.belnevio.MMEConstants

/** The results a provider gives for a datum it may not read: why it was not collected. */
object DataStatus {
    fun unknownStatus(): DatumResult = NotCollected

    fun permissionStatus(permission: String): DatumResult = PermissionDenied(permission)

    fun disclosureStatus(disclosure: MMEConstants.DISCLOSURES): DatumResult = DisclosureRequired(disclosure)
}
