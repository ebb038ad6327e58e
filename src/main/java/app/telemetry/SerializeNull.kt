package app.telemetry

/** Marks a field that Gson writes even when it is null (see SerializedNameAdapterFactory). */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class SerializeNull
