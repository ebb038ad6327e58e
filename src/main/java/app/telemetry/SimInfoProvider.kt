/*
 * Answers SIM and carrier queries from the telephony service for the six identifiers in sources.
 * resolve matches the requested identifier against the shared InfoSources registry and returns a
 * string, or null when the identifier is not one of the six or the data is unavailable. On GSM the
 * SIM fields are read only when the SIM is ready, while on CDMA system properties are read by
 * reflection instead.
 */
package app.telemetry

import android.content.Context
import android.telephony.TelephonyManager
import android.telephony.TelephonyManager.PHONE_TYPE_CDMA
import android.telephony.TelephonyManager.PHONE_TYPE_GSM
import android.telephony.TelephonyManager.PHONE_TYPE_SIP
import android.telephony.TelephonyManager.SIM_STATE_ABSENT
import android.telephony.TelephonyManager.SIM_STATE_NETWORK_LOCKED
import android.telephony.TelephonyManager.SIM_STATE_PIN_REQUIRED
import android.telephony.TelephonyManager.SIM_STATE_PUK_REQUIRED
import android.telephony.TelephonyManager.SIM_STATE_READY
import app.diagnostics.InfoSources

class SimInfoProvider(appContext: Context) : DeviceDataSource {
  /**
   * The as? cast leaves this null when the service is missing or of another type; then network
   * name and the codes resolve to null and phone type and SIM state resolve to Unknown.
   */
  private val telephony: TelephonyManager? =
    appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

  private val sources = InfoSources.instance.run {
    listOf(
      isoCountryCode,
      mobileCountryCode,
      mobileNetworkCode,
      networkName,
      phoneType,
      simState,
    )
  }

  override val ids: List<DataIdentifier<*>>
    get() = sources

  // Reads a hidden system property through reflection on android.os.SystemProperties.
  private fun readSystemProperty(key: String): String? {
    val systemProperties = Class.forName("android.os.SystemProperties")
    val getMethod =
      systemProperties.getMethod(
        "get",
        String::class.java,
      )
    // SystemProperties.get is static, so the receiver passed to invoke is ignored; a non-String
    // result becomes null.
    return getMethod.invoke(systemProperties, key)?.let { it as? String }
  }

  override suspend fun resolve(identifier: DataIdentifier<*>): Any? {
    val registry = InfoSources.instance
    return when {
      identifier == registry.isoCountryCode -> {
        when {
          // GSM requires a ready SIM before reading SIM fields, while the CDMA branch doesn't
          // check SIM state.
          telephony?.phoneType == PHONE_TYPE_GSM && telephony.simState == SIM_STATE_READY -> telephony.simCountryIso
          telephony?.phoneType == PHONE_TYPE_CDMA -> readSystemProperty("gsm.operator.iso-country")
          else -> null
        }
      }

      identifier == registry.mobileCountryCode -> {
        when {
          // The operator string is split after three characters, so 12345 gives 123 here and 45
          // for the network code below; a string of three characters or fewer yields null.
          telephony?.phoneType == PHONE_TYPE_GSM && telephony.simState == SIM_STATE_READY -> telephony.simOperator?.takeIf { it.length > 3 }?.substring(
            0,
            3,
          )

          telephony?.phoneType == PHONE_TYPE_CDMA -> readSystemProperty("ro.cdma.home.operator.numeric")?.takeIf { it.length > 3 }?.substring(
            0,
            3,
          )

          else -> null
        }
      }

      identifier == registry.mobileNetworkCode -> {
        when {
          telephony?.phoneType == PHONE_TYPE_GSM && telephony.simState == SIM_STATE_READY -> telephony.simOperator?.takeIf { it.length > 3 }?.substring(
            3,
          )

          telephony?.phoneType == PHONE_TYPE_CDMA -> readSystemProperty("ro.cdma.home.operator.numeric")?.takeIf { it.length > 3 }?.substring(
            3,
          )

          else -> null
        }
      }

      identifier == registry.networkName -> {
        // Unlike the codes above, this is read regardless of phone type or SIM state.
        telephony?.networkOperatorName
      }

      identifier == registry.phoneType -> {
        // Any other phone type, including a null manager, maps to Unknown.
        when (telephony?.phoneType) {
          PHONE_TYPE_GSM -> "GSM"
          PHONE_TYPE_CDMA -> "CDMA"
          PHONE_TYPE_SIP -> "SIP"
          else -> "Unknown"
        }
      }

      identifier == registry.simState -> {
        // Any state not listed, including a null manager, maps to Unknown.
        when (telephony?.simState) {
          SIM_STATE_ABSENT -> "Absent"
          SIM_STATE_PIN_REQUIRED -> "Pin Required"
          SIM_STATE_PUK_REQUIRED -> "Puk Required"
          SIM_STATE_NETWORK_LOCKED -> "Network Locked"
          SIM_STATE_READY -> "Ready"
          else -> "Unknown"
        }
      }

      else -> {
        null
      }
    }
  }
}
