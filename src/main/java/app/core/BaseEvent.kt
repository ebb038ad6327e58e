package app.core

import org.json.JSONObject

/** An event of a given type with its data. */
open class BaseEvent(val type: EventType, eventData: JSONObject) : SdkEvent {
  override val data: JSONObject = eventData
}
