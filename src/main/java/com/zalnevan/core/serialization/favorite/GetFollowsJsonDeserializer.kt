/*
 * Turns a follows response into one flat GetFollowsResp. For events, performers and venues, in
 * that fixed order, it reads the array at results.<key>.<key> and adds one Follow per element,
 * tagged with that group's entity type and the FOLLOW action. The list therefore holds all events,
 * then all performers, then all venues. A missing results object, group or array is skipped, so
 * the list can come back empty instead of raising an error.
 */
package com.zalnevan.core.serialization.favorite

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.zalnevan.core.models.favorites.Follow
import com.zalnevan.core.models.favorites.FollowEnum
import com.zalnevan.core.models.favorites.GetFollowsResp
import java.lang.reflect.Type

class GetFollowsJsonDeserializer : JsonDeserializer<GetFollowsResp> {
    private companion object {
        const val EVENTS = "events"
        const val PERFORMERS = "performers"
        const val VENUES = "venues"
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): GetFollowsResp {
        val root = json.asJsonObject
        val results = root?.getAsJsonObject("results")

        val followList = mutableListOf<Follow>()

        results?.let { result ->
            val entityGroups = listOf(
                Pair(EVENTS, FollowEnum.EntityType.EVENT),
                Pair(PERFORMERS, FollowEnum.EntityType.PERFORMER),
                Pair(VENUES, FollowEnum.EntityType.VENUE)
            )

            for ((key, entityType) in entityGroups) {
                val parentJsonObject = result.getAsJsonObject(key)
                // The array sits under the same key as its parent object, e.g.
                // results.venues.venues.
                val jsonArray = parentJsonObject?.getAsJsonArray(key)
                jsonArray?.forEach { jsonElement ->
                    val element = jsonElement.asJsonObject
                    // Each element's numeric id is read as a Long and stored as text, so id 42
                    // becomes "42"; an element without an id makes the whole parse throw.
                    followList.add(
                        Follow(
                            element.get("id").asLong.toString(),
                            entityType,
                            FollowEnum.Action.FOLLOW
                        )
                    )
                }
            }
        }

        return GetFollowsResp(followList)
    }
}
