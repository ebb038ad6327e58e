/*
 * Builds one Gson with custom adapters for the primitive types int, long, float and double, plus a
 * dedicated deserializer for GetFollowsResp. The fromJson and toJson overloads delegate to it, and
 * getSerializer exposes it. The instance is created on the first getInstance call and reused after
 * that.
 */
package com.zalnevan.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.zalnevan.core.models.favorites.GetFollowsResp;
import com.zalnevan.core.serialization.PrimitiveNumericTypeAdapter;
import com.zalnevan.core.serialization.favorite.GetFollowsJsonDeserializer;

import java.lang.reflect.Type;

/**
 * This singleton is a wrapper class around Gson
 * to allow for easy encapsulation of the Gson object
 * for configuration, by still making 'T fromJson(...)' and
 * 'String toJson(...)' methods public.
 */
public class ZalneVanGson {
    /**
     * Configured once in the private constructor and never reassigned; every method in the class
     * delegates to it.
     */
    private final Gson mGson;

    public <T> T fromJson(JsonReader json, Class<T> clazz) {
        return mGson.fromJson(json, clazz);
    }

    public String toJson(Object object) {
        return mGson.toJson(object);
    }

    public <T> T fromJson(JsonReader json, Type typeOfT) {
        return mGson.fromJson(json, typeOfT);
    }

    public String toJson(Object src, Type typeOfSrc) {
        return mGson.toJson(src, typeOfSrc);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return mGson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return mGson.fromJson(json, typeOfT);
    }

    private ZalneVanGson() {
        // For each type, create receives a Number-to-value converter and a String parser. Only the
        // primitive types are registered, so boxed fields such as Integer keep Gson's default
        // handling.
        mGson = new GsonBuilder()
                .registerTypeAdapter(int.class,
                        PrimitiveNumericTypeAdapter.create(Number::intValue, Integer::parseInt))
                .registerTypeAdapter(long.class,
                        PrimitiveNumericTypeAdapter.create(Number::longValue, Long::parseLong))
                .registerTypeAdapter(float.class,
                        PrimitiveNumericTypeAdapter.create(Number::floatValue, Float::parseFloat))
                .registerTypeAdapter(double.class,
                        PrimitiveNumericTypeAdapter.create(Number::doubleValue, Double::parseDouble))
                .registerTypeAdapter(GetFollowsResp.class, new GetFollowsJsonDeserializer())
                .create();
    }

    private static ZalneVanGson sInstance;

    public static ZalneVanGson getInstance() {
        // Lazy creation: the first call builds the configured Gson, and later calls return that
        // same object.
        if (sInstance == null) {
            sInstance = new ZalneVanGson();
        }

        return sInstance;
    }

    /**
     * Returns the same configured Gson the wrapper methods use, for operations those wrappers do
     * not cover.
     */
    public Gson getSerializer() { return mGson; }
}
