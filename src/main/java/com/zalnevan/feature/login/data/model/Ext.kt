/*
 * Parses a string into the given class and turns any thrown Exception into null.
 */
package com.zalnevan.feature.login.data.model

import com.zalnevan.core.ZalneVanGson

fun <T> String.asEntity(jsonParser: ZalneVanGson, clazz: Class<T>): T? =
    try {
        jsonParser.fromJson(this, clazz)
    } catch (exception: Exception) {
        null
    }
