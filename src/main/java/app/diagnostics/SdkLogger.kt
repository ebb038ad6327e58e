package app.diagnostics

/** The engine's log (Journal's tag) under the name ConsentHolder calls it by; warn() marks a path with no message. */
internal object SdkLogger : EngineLog.BaseLogger() {
    fun warn() = warn("")
}
