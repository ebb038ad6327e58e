/*
 * Supplies Gson with the generic type ArrayDeque<AntiReplay>, which erasure otherwise hides.
 */
package app.diagnostics

import com.google.gson.reflect.TypeToken
import com.belnevio.sse.models.AntiReplay
import java.util.ArrayDeque

internal class AntiReplayDequeToken : TypeToken<ArrayDeque<AntiReplay>>()
