package app.core

/** A command published to the event manager: what to do, with the session, event or request it acts on. */
class EventCommand(
  val commandType: CommandType,
  val sessionId: SessionId? = null,
  val event: SdkEvent? = null,
  val request: SdkRequest? = null,
) {
  enum class CommandType {
    FLUSH_PENDING_BRAZE_EVENTS,
    ADD_PENDING_BRAZE_EVENT,
    ADD_REQUEST,
    ADD_BRAZE_EVENT,
  }
}
