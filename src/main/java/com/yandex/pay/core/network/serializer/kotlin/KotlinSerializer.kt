/*
 * Converts values to and from JSON with kotlinx.serialization. It resolves a serializer from the
 * given KType on each call, so one instance serves any serializable type.
 */
package com.yandex.pay.core.network.serializer.kotlin

import kotlinx.serialization.StringFormat
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import kq.Serializer
import kotlin.reflect.KType

internal class KotlinSerializer : Serializer {

    /**
     * Unknown keys in the input are skipped instead of failing the decode.
     */
    private val json: StringFormat = Json {
        ignoreUnknownKeys = true
    }

    override fun serialize(value: Any?, kType: KType): String {
        val serializer = json.serializersModule.serializer(kType)
        return json.encodeToString(serializer, value)
    }

    override fun deserialize(string: String, kType: KType): Any? {
        val deserializer = json.serializersModule.serializer(kType)
        return json.decodeFromString(deserializer, string)
    }
}
