package app.core

import org.json.JSONObject

/** An event the SDK records, with its data. */
interface SdkEvent {
  val data: JSONObject
}
