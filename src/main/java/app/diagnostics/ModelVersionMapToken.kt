/*
 * Supplies Gson with the generic type Map<Int, ModelVersion> for deserialization.
 */
package app.diagnostics

import com.google.gson.reflect.TypeToken
import com.belnevio.sse.models.ModelVersion

internal class ModelVersionMapToken : TypeToken<Map<Int, ModelVersion>>()
