/*
 * Converts values to and from strings, given their Kotlin type.
 */
package kq

import kotlin.reflect.KType

/** Turns values into strings and back by their Kotlin type (KotlinSerializer does it with JSON). */
internal interface Serializer {
    /**
     * The KType lets generic types make the round trip.
     */
    fun serialize(value: Any?, kType: KType): String
    fun deserialize(string: String, kType: KType): Any?
}
