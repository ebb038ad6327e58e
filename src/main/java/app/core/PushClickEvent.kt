/*
 * Builds push-click events that store the campaign ID under "cid" in their data, and reads that ID
 * back from an event.
 */
package app.core

import org.json.JSONObject

class PushClickEvent private constructor(
  eventType: EventType,
  eventData: JSONObject,
) : BaseEvent(
  eventType,
  eventData,
) {
  companion object {
    @JvmStatic
    fun createPushClickEvent(campaignId: String): PushClickEvent {
      return PushClickEvent(
        eventType = EventType.PUSH_CLICKED,
        eventData = JSONObject().apply {
          put("cid", campaignId)
        },
      )
    }

    @JvmStatic
    fun getCampaignId(event: SdkEvent): String {
      // Throws JSONException if the event's data has no "cid" entry.
      return event.data.getString("cid")
    }
  }
}
