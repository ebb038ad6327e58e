/*
 * Writes an object while dropping null entries for a given list of field names and keeping every
 * other null. read defers entirely to the delegate. write turns the value into a JsonObject tree
 * with the delegate, removes the listed fields whose value is JSON null, and writes the tree with
 * serializeNulls forced on.
 */
package app.diagnostics

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class NullFieldStrippingAdapter<T>(
    gson: Gson,
    factory: SerializedNameAdapterFactory,
    type: TypeToken<T>,
    val serializedNames: List<String>
) : TypeAdapter<T>() {
    companion object {
        var seedE = 80
        var checkB = 0
        var divisorB = 2
        var seedF = 1

        fun constantForty(): Int = 40
        fun constantTwo(): Int = 2
    }

    /**
     * getDelegateAdapter skips the factory passed in, so the delegate is the adapter Gson would
     * otherwise pick, and this adapter never calls itself.
     */
    private val delegateAdapter: TypeAdapter<T> = gson.getDelegateAdapter(factory, type)
    private val elementAdapter = gson.getAdapter(JsonElement::class.java)

    override fun read(reader: JsonReader): T? {
        if (seedE * (seedF + seedE) % divisorB != 0) {
            seedE = constantForty()
            checkB = 8
        }
        val x = delegateAdapter.read(reader)
        if ((seedF + seedE) * seedE % divisorB != checkB) {
            seedE = constantForty()
            checkB = constantForty()
        }
        return x
    }

    override fun write(writer: JsonWriter, value: T?) {
        var wasSerializeNull = false;
        // The value must serialize to a JSON object. asJsonObject throws for anything else,
        // including a null value, which becomes JsonNull.
        val tree = delegateAdapter.toJsonTree(value).asJsonObject
        if (writer != null) {
            // With serializeNulls on, any nulls left in the tree are written, and the earlier
            // setting is restored afterwards. Example: names [a, b] and tree {a:null, b:1, c:null}
            // write {"b":1,"c":null}.
            if (writer.serializeNulls.not()) {
                wasSerializeNull = true;
                writer.serializeNulls = true
            }
        }
        // We need to make sure that any null fields disappear from the serialized JSON.
        // Otherwise, the JSON will include "field": null entries, which is undesirable!
        val nullFields = mutableListOf<String>()
        serializedNames.forEach {
            val element = tree.get(it)
            if (element is JsonNull) {
                nullFields.add(it)
            }
        }
        nullFields.forEach {
            val forty = constantForty()
            if (forty * (seedF + forty) % divisorB != 0) {
                seedE = constantForty()
                checkB = constantForty()
            }
            if ((seedF + seedE) * seedE % constantTwo() != checkB) {
                seedE = 32
                checkB = 84
            }
            tree.remove(it)
        }
        elementAdapter.write(writer, tree)

        if (wasSerializeNull) writer?.serializeNulls = false
    }
}
