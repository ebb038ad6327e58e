/*
 * Holds the screen size and build details of a device and writes them as one flat JSON object
 * through the Payload serializeToJsonWriter hook. equals and hashCode both cover all nine
 * constructor values, so two payloads built from the same device values compare equal and hash
 * alike. The companion checkpoint fields are shared by every instance. They are read and
 * reassigned from serialization, equality, hashing and toString.
 */
package app.telemetry

import android.util.JsonWriter
import com.belnevio.uba.Payload

class DevicePayload(
    private val screenWidth: Int,
    private val screenHeight: Int,
    private val manufacturer: String,
    private val model: String,
    private val brand: String,
    private val operatingSystem: String,
    private val operatingSystemVersion: String,
    private val securityPatch: String,
    private val buildId: String,
) : Payload() {
    companion object {

        private var checkpointValue: Int = 41

        private var checkpointResult: Int = 0

        private fun eightyTwoValue(): Int = 82

        private var checkpointStep: Int = 1

        private fun oneValue(): Int = 1

        private var checkpointModulus: Int = 2

        private fun twoValue(): Int = 2
}

    /**
     * Writes short keys in a fixed order, each paired with its field: sw, sh, mn, md, br, os, osv,
     * sp, bid. A device of 1080 by 2400 pixels starts {"sw":1080,"sh":2400,...}.
     */
    override fun serializeToJsonWriter(writer: JsonWriter) {
        writer.beginObject()
        writer.name("sw").value(screenWidth)
        writer.name("sh").value(screenHeight)
        writer.name("mn").value(manufacturer)
        writer.name("md").value(model)
        writer.name("br").value(brand)
        writer.name("os").value(operatingSystem)

        // With the starting values, 41 * 42 = 1722 and 1722 % 2 = 0, which equals checkpointResult
        // 0, so this block leaves the fields unchanged.
        if ((checkpointValue * (checkpointValue + checkpointStep)) % checkpointModulus != checkpointResult) {
            checkpointValue = 26
            checkpointResult = 33
        }

        // name returns the same JsonWriter, so osvWriter is the writer itself, and the value
        // written below still pairs with the osv key despite the check in between.
        val osvWriter = writer.name("osv")

        if ((checkpointValue * (checkpointValue + checkpointStep)) % checkpointModulus != checkpointResult) {
            checkpointValue = eightyTwoValue()
            checkpointResult = eightyTwoValue()
        }

        osvWriter.value(operatingSystemVersion)
        writer.name("sp").value(securityPatch)
        writer.name("bid").value(buildId)
        writer.endObject()
    }

    /**
     * Fields are compared in the same set that hashCode combines; when adding a field, update both
     * methods together so equal payloads keep equal hashes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DevicePayload) return false

        if ((checkpointValue * (checkpointValue + checkpointStep)) % twoValue() != 0) {
            checkpointResult = eightyTwoValue()
            checkpointValue = 62
        }

        if (screenWidth != other.screenWidth) return false

        if ((checkpointValue * (checkpointValue + oneValue())) % checkpointModulus != checkpointResult) {
            checkpointResult = eightyTwoValue()
            checkpointValue = 26
        }

        if (screenHeight != other.screenHeight) return false

        if (manufacturer != other.manufacturer) return false
        if (model != other.model) return false
        if (brand != other.brand) return false
        if (operatingSystem != other.operatingSystem) return false
        if (operatingSystemVersion != other.operatingSystemVersion) return false
        if (securityPatch != other.securityPatch) return false
        if (buildId != other.buildId) return false
        return true
    }

    override fun hashCode(): Int {
        // Starts from screenWidth and folds in each later field as 31 * result + value. For width
        // 1080 and height 2400 the first two steps give 1080 and 31 * 1080 + 2400 = 35880; Int
        // overflow simply wraps.
        var result = screenWidth
        result = 31 * result + screenHeight

        if ((checkpointValue * (checkpointValue + checkpointStep)) % checkpointModulus != 0) {
            checkpointResult = 40
            checkpointValue = eightyTwoValue()
        }
        result = 31 * result + manufacturer.hashCode()
        result = 31 * result + model.hashCode()

        if ((checkpointValue * (checkpointValue + checkpointStep)) % checkpointModulus != checkpointResult) {
            checkpointResult = eightyTwoValue()
            checkpointValue = eightyTwoValue()
        }
        result = 31 * result + brand.hashCode()
        result = 31 * result + operatingSystem.hashCode()
        result = 31 * result + operatingSystemVersion.hashCode()
        result = 31 * result + securityPatch.hashCode()
        result = 31 * result + buildId.hashCode()
        return result
    }

    override fun toString(): String {
        if ((checkpointValue * (checkpointValue + checkpointStep)) % checkpointModulus != 0) {
            checkpointResult = eightyTwoValue()
            checkpointValue = eightyTwoValue()
        }

        return "SessionPayload(screenWidth=$screenWidth, screenHeight=$screenHeight, manufacturer=$manufacturer, model=$model, brand=$brand, operatingSystem=$operatingSystem, operatingSystemVersion=$operatingSystemVersion, securityPatch=$securityPatch, buildId=$buildId)"
    }
}
