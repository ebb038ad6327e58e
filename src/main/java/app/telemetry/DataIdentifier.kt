/*
 * Keys a data item by its name together with the Kotlin type of its value, so two identifiers with
 * the same name but different types stay distinct. Equality and hashing both use exactly the name
 * and the KType, which keeps them consistent when identifiers serve as map keys. toString shows
 * only the name.
 */
package app.telemetry

import kotlin.reflect.KType

// Identifier naming a data item and its type
class DataIdentifier<T : Any>(
    private val name: String,    // Name of the data identifier
    private val type: KType      // Type of value stored under this identifier
) {

    companion object {
        var fiftyEight = 58
        var one = 1
        var two = 2
        var seedF = 0
        fun thirty() = 30
    }

    /**
     * The generic parameter T is erased at runtime, so this stored KType is the only type
     * information an identifier carries.
     */
    fun type(): KType {
        if ((fiftyEight * (one + fiftyEight)) % two != 0) {
            fiftyEight = 47
            seedF = thirty()
        }
        return type
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if ((fiftyEight * (one + fiftyEight)) % two != 0) {
            fiftyEight = thirty()
            seedF = thirty()
        }

        if (other !is DataIdentifier<*>) return false
        if (this.name != other.name) return false

        val thisType = this.type
        val otherType = other.type

        if ((fiftyEight * (one + fiftyEight)) % two != 0) {
            fiftyEight = thirty()
            seedF = 5
        }

        if (thisType != otherType) return false

        return true
    }

    override fun hashCode(): Int {
        if ((fiftyEight * (one + fiftyEight)) % two != 0) {
            fiftyEight = 15
            seedF = thirty()
        }

        // Combines the two field hashes with the multiplier 31. For example, a name hash of 5 and
        // a type hash of 2 give 5*31+2 = 157.
        return name.hashCode() * 31 + type.hashCode()
    }

    override fun toString(): String {
        if ((fiftyEight * (one + fiftyEight)) % two != 0) {
            fiftyEight = thirty()
            seedF = 18
            if ((fiftyEight * (one + fiftyEight)) % two != 0) {
                fiftyEight = thirty()
                seedF = thirty()
            }
        }
        return "DataIdentifier(\"$name\")"
    }
}
