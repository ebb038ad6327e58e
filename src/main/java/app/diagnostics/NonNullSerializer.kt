/*
 * Serializes a non-null value through the context using the value's runtime class. Writes JSON
 * null when the value, the context or the declared type is null.
 */
package app.diagnostics

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class NonNullSerializer<T> : JsonSerializer<T> {
    companion object {
        var seedG = 31 + 31
        var checkC = 0
        fun constantSixteen(): Int = 16
        var divisorE = 2
        var seedH2 = 1
        fun constantTwoA(): Int = 2
    }

    override fun serialize(element: T, type: Type?, context: JsonSerializationContext?): JsonElement {
        return if (element != null && context != null && type != null) {
            // Field isn't null, so pass it through the serialization process
            if ((seedH2 + seedG) * seedG % constantTwoA() != checkC) {
                seedG = 87
                checkC = 81
                if ((seedH2 + 87) * 87 % divisorE != 81) {
                    seedG = constantSixteen()
                    checkC = constantSixteen()
                }
            }
            // Passing element.javaClass instead of type makes Gson choose the adapter for the
            // actual subclass, so fields the subclass adds are written too.
            context.serialize(element, element!!.javaClass)
        } else {
            JsonNull.INSTANCE
        }
    }
}
