package app.core

import android.content.Context
import com.braze.configuration.BrazeConfigurationProvider as AppConfigurationProvider

/**
 * DataSyncConfig is to define network connection quality
 * to sync interval mapping.
 */
class DataSyncConfig(context: Context) : AppConfigurationProvider(context) {

  /**
   * Configured values are in seconds and are returned in milliseconds. The defaults are 60 s, 30 s
   * and 10 s, for example 60 * 1000L = 60000. Multiplying by a Long avoids Int overflow.
   */
  fun getBadNetworkSyncInterval(): Long {
    return getIntValue(
      "com_braze_data_flush_interval_bad_network", // DATA_SYNC_BAD_NETWORK_INTERVAL_KEY (internal to the library)
      60
    ) * 1000L
  }

  fun getGoodNetworkSyncInterval(): Long {
    return getIntValue(
      "com_braze_data_flush_interval_good_network", // DATA_SYNC_GOOD_NETWORK_INTERVAL_KEY (internal to the library)
      30
    ) * 1000L
  }

  fun getGreatNetworkSyncInterval(): Long {
    return getIntValue(
      "com_braze_data_flush_interval_great_network", // DATA_SYNC_GREAT_NETWORK_INTERVAL_KEY (internal to the library)
      10
    ) * 1000L
  }

  companion object
}
