/*
 * Turns a JSON object of sections keyed by section id into SectionMetaData values under the same
 * ids. The bbox entry is removed from the passed object itself before iterating, so the caller's
 * object is changed. Entries with an empty key are skipped. Non-object values still produce an
 * entry whose fields are all null.
 */
package com.zalnevan.feature.seatmap.usecase

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zalnevan.feature.seatmap.usecase.models.SectionMetaData

private const val SECTION_NAME_INFO = "na"

private const val PATH_INFO = "p"

private const val COLOR_INFO = "c"

private const val ZONE_INFO = "zi"

const val BOUNDING_BOX_SECTION = "bbox"

class SectionMetaDataParser {
    fun parseSectionMetaData(jsonVenueSections: JsonObject?): Map<String, SectionMetaData> {
        val sections = mutableMapOf<String, SectionMetaData>()
        jsonVenueSections?.remove(BOUNDING_BOX_SECTION)
        // A null input returns the empty map.
        val iterator: Iterator<Map.Entry<String, JsonElement>> = jsonVenueSections?.entrySet()?.iterator() ?: return sections
        while (iterator.hasNext()) {
            val pair = iterator.next()
            val id: String = pair.key
            val sectionObject: JsonElement = pair.value

            if (id.isEmpty()) continue
            val data = if (sectionObject.isJsonObject) sectionObject.asJsonObject else null

            // A field that is absent or JSON null becomes null; for example {"na":"A1"} gives name
            // A1 and null path, color and zone.
            val name = if (data?.get(SECTION_NAME_INFO)?.isJsonNull == false) data?.get(SECTION_NAME_INFO)?.asString else null
            val path = if (data?.get(PATH_INFO)?.isJsonNull == false) data?.get(PATH_INFO)?.asString else null
            val color = if (data?.get(COLOR_INFO)?.isJsonNull == false) data?.get(COLOR_INFO)?.asString else null
            val zoneId = if (data?.get(ZONE_INFO)?.isJsonNull == false) data?.get(ZONE_INFO)?.asString else null

            val section = SectionMetaData(id, name, path, color, zoneId, null, null)
            sections[id] = section
        }
        return sections
    }
}
