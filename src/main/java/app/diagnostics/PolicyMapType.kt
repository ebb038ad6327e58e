/*
 * Gives GSON the generic type of a nullable map keyed by nullable strings.
 */
package app.diagnostics

import com.google.gson.reflect.TypeToken

class PolicyMapType : TypeToken<Map<String?, *>?>()
