/*
 * Lets Apollo run operations declared as plain Kotlin classes. Variables are written by turning
 * the operation object into a Gson tree and replaying that tree into Apollo's JsonWriter.
 * Responses are read by AnyAdapter into maps, lists and primitives, converted to a Gson tree and
 * bound to dataClass. One shared Gson instance does both directions.
 */
package ru.ixvaza.graphql.api

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonSerializer

/**
 * Base of the Apollo 3 operations written by hand (this build has no Apollo code generator).
 * An operation is a data class whose constructor properties are its variables (an absent Optional
 * is left out) and whose nested Data classes carry the fields the callers read; [document] is the
 * GraphQL text, its operation name is [name]. The answer's data object is read into [dataClass]
 * with Gson, by field name.
 */
abstract class GsonOperation<D : Operation.Data>(
    @Transient private val dataClass: Class<D>,
    @Transient private val document: String,
) : Operation<D> {

    override fun document(): String = document

    /**
     * The document must start, after any whitespace, with "query" or "mutation" and a name. For
     * example, "query OrderList($id: ID!) {…}" gives "OrderList". With no match, the !! throws.
     */
    override fun name(): String = Regex("""^\s*(query|mutation)\s+(\w+)""").find(document)!!.groupValues[2]

    /**
     * The operation name also serves as the id.
     */
    override fun id(): String = name()

    /**
     * Writes only names and values, with no braces of its own, so the caller must open and close
     * the variables object.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // Gson serializes this object's non-transient fields. dataClass and document are
        // @Transient and stay out, and every other field, including any a subclass adds, is sent
        // as a variable.
        gson.toJsonTree(this).asJsonObject.entrySet().forEach { (key, value) ->
            writer.name(key)
            write(writer, value)
        }
    }

    override fun adapter(): Adapter<D> = object : Adapter<D> {
        // Reads in two steps: AnyAdapter reads the data into plain values, then Gson maps that
        // tree onto dataClass by field name.
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): D =
            gson.fromJson(gson.toJsonTree(AnyAdapter.fromJson(reader, customScalarAdapters)), dataClass)

        // Data is written through the same tree walk that the variables use.
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: D) =
            write(writer, gson.toJsonTree(value))
    }

    /**
     * The root type is Mutation for subclasses that implement Mutation and Query for anything
     * else.
     */
    override fun rootField(): CompiledField =
        CompiledField.Builder("data", ObjectType.Builder(if (this is Mutation<*>) "Mutation" else "Query").build()).build()

    /**
     * Replays a Gson tree into Apollo's writer recursively and keeps the order of object keys.
     */
    private fun write(writer: JsonWriter, value: JsonElement) {
        // The order of the branches matters. Null, object and array are tested before
        // asJsonPrimitive, and booleans and strings before the last branch, which treats any other
        // primitive as a number. Integer and Long keep their integer form, and every other Number
        // is written as a Double, so a Short 3 goes out as 3.0.
        when {
            value.isJsonNull -> writer.nullValue()
            value.isJsonObject -> {
                writer.beginObject()
                value.asJsonObject.entrySet().forEach { (key, item) -> writer.name(key); write(writer, item) }
                writer.endObject()
            }
            value.isJsonArray -> {
                writer.beginArray()
                value.asJsonArray.forEach { write(writer, it) }
                writer.endArray()
            }
            value.asJsonPrimitive.isBoolean -> writer.value(value.asBoolean)
            value.asJsonPrimitive.isString -> writer.value(value.asString)
            else -> when (val number = value.asNumber) {
                is Int -> writer.value(number)
                is Long -> writer.value(number)
                else -> writer.value(number.toDouble())
            }
        }
    }

    private companion object {
        /**
         * Shared by all operations. Present is unwrapped to its value and Absent becomes JSON
         * null, which the KDoc above says is left out of the variables.
         */
        val gson = GsonBuilder()
            .registerTypeHierarchyAdapter(Optional::class.java, JsonSerializer<Optional<*>> { value, _, context ->
                if (value is Optional.Present<*>) context.serialize(value.value) else JsonNull.INSTANCE
            })
            .create()
    }
}
