/*
 * Serves a single identifier: resolve returns the fallback resolver's non-null result first for
 * any identifier, otherwise calls resolveFallback only for the sole identifier, and otherwise
 * returns null.
 */
package app.telemetry

import app.diagnostics.SourceResolver

abstract class SingleIdSource(
  private val soleId: DataIdentifier<*>,
  private val fallback: SourceResolver? = null,
) : DeviceDataSource {
  override val ids: List<DataIdentifier<*>> = listOf(soleId)

  final override suspend fun resolve(identifier: DataIdentifier<*>): Any? =
    fallback?.resolve() ?: if (identifier == soleId) resolveFallback() else null

  abstract suspend fun resolveFallback(): Any?
}
