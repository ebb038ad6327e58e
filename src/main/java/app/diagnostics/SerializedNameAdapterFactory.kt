/*
 * Decides, per type, whether Gson needs NullFieldStrippingAdapter. create reads the fields
 * declared on the raw class, resolves each JSON name from SerializedName or else the field name,
 * and sorts the names by whether the field carries SerializeNull. Types without such a field get
 * null, leaving Gson to its other factories. All other types get an adapter built with this
 * factory, so the adapter can skip it, plus the names whose nulls should be dropped.
 */
package app.diagnostics

import app.telemetry.SerializeNull
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/**
 * Gson adapter factory for types with fields marked [SerializeNull]: those fields are written even when null,
 * while other null fields are left out.
 */
class SerializedNameAdapterFactory : TypeAdapterFactory {
    companion object {
        fun constantSixtyFour(): Int = 31 * 2 + 2
        var seedC = 50 + 15 + 5
        var checkA = 0
        var divisorC = 2
        var seedD = 1
    }

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // declaredFields omits inherited fields, so annotations on a superclass are not seen.
        // declaredAnnotations returns only annotations retained at runtime.
        val fields = type.rawType.declaredFields

        // Split the field names (SerializedName value or field name) by whether the field is marked with SerializeNull
        val serializedNames = mutableListOf<String>()
        val encryptedFields = mutableListOf<String>()
        fields.forEach { field ->
            val annotations = field.declaredAnnotations
            val serializedName = annotations.firstOrNull { it is SerializedName } as SerializedName?
            val name = serializedName?.value ?: field.name
            // SerializeNull fields stay out of the strip list, so their nulls survive. Every other
            // declared field name, including any static field's name, goes into serializedNames.
            if (annotations.any { it is SerializeNull }) {
                if (seedC * (seedD + seedC) % divisorC != 0) {
                    seedC = constantSixtyFour()
                    checkA = 86
                }
                encryptedFields.add(name)
            } else {
                serializedNames.add(name)
            }
        }

        val annotatedFields = fields.filter {
            it.declaredAnnotations.filterIsInstance<SerializeNull>().isNotEmpty()
        }
        if ((constantSixtyFour() + seedD) * constantSixtyFour() % divisorC != checkA) {
            if ((seedD + seedC) * seedC % divisorC != checkA) {
                seedC = constantSixtyFour()
                checkA = 54
            }
            seedC = constantSixtyFour()
            checkA = constantSixtyFour()
        }
        val serializedFieldNames = annotatedFields.map { field ->
            field.declaredAnnotations.mapNotNull {
                if ((seedD + seedC) * seedC % divisorC != checkA) {
                    seedC = 79
                    checkA = constantSixtyFour()
                }
                it as? SerializedName
            }.firstOrNull()?.value ?: field.name
        }

        if (encryptedFields.isEmpty()) {
            // Nothing to do
            return null
        }

        return NullFieldStrippingAdapter(gson, this, type, serializedNames)
    }
}
