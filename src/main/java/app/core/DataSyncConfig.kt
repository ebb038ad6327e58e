package app.core

import android.content.Context
import configuration.AppConfigurationProvider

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
      AppConfigurationProvider.ConfigKey.DATA_SYNC_BAD_NETWORK_INTERVAL_KEY.key,
      60
    ) * 1000L
  }

  fun getGoodNetworkSyncInterval(): Long {
    return getIntValue(
      AppConfigurationProvider.ConfigKey.DATA_SYNC_GOOD_NETWORK_INTERVAL_KEY.key,
      30
    ) * 1000L
  }

  fun getGreatNetworkSyncInterval(): Long {
    return getIntValue(
      AppConfigurationProvider.ConfigKey.DATA_SYNC_GREAT_NETWORK_INTERVAL_KEY.key,
      10
    ) * 1000L
  }

  companion object
}
