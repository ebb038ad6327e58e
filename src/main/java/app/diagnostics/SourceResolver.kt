package app.diagnostics

/** A value a single-id source gives in place of its own reading, when it has one. */
fun interface SourceResolver {
    suspend fun resolve(): Any?
}
