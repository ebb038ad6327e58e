package app.diagnostics

import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

object InfoFetcher {

    /**
     * Can be passed wherever a JsonArrayBuilder block is expected; each call appends one object
     * per entry, so an empty list adds nothing.
     */
    class EventListJsonBuilder(
        private val entries: List<LogEntry>
    ) : (JsonArrayBuilder) -> Unit {

        override fun invoke(builder: JsonArrayBuilder) = builder.putSortedEvents()

        // Entries are ordered by category, then by cause; attributes are sorted too.
        private fun JsonArrayBuilder.putSortedEvents() {
            entries
                .sortedWith(
                    compareBy(
                        LogEntry::category,
                        LogEntry::cause
                    )
                )
                .forEach { record ->
                    addJsonObject {
                        putJsonArray("attributes") {
                            // Sorting attributes as well as entries gives identical output for the
                            // same entries in any input order.
                            record.attributes
                                .sorted()
                                .forEach { add(it) }
                        }
                        put("category", record.category.name)
                        put("cause", record.cause)
                    }
                }
        }
    }
}
