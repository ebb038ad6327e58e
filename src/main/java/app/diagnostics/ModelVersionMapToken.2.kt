package app.diagnostics

import com.google.gson.reflect.TypeToken
import com.belnevio.sse.models.ModelVersion

/** Gson TypeToken for a version map of model versions. */
private class ModelVersionMapToken : TypeToken<Map<Int, ModelVersion>>()
