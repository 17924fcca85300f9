/*
 * Reads and writes the apiMetroStation fragment on MetroStation, whose fields are all required: a
 * color string, an ID-typed id and a name. invoke takes values from a ResponseReader by
 * RESPONSE_FIELDS index, and marshaller writes the same indices back.
 */
package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.type.CustomType

data class ApiMetroStation(
    val __typename: kotlin.String,
    val color: kotlin.String,
    val id: kotlin.String,
    val name: kotlin.String
) {
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], color)
        // id is the only custom-scalar field here, so it needs the CustomTypeField cast and
        // writeCustom; the other fields are plain strings.
        writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, id)
        writer.writeString(RESPONSE_FIELDS[3], name)
    }

    companion object {
        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("color", "color", null, false, null),
            ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
            ResponseField.forString("name", "name", null, false, null)
        )

        val FRAGMENT_DEFINITION: kotlin.String =
            "fragment apiMetroStation on MetroStation {\n  __typename\n  color\n  id\n  name\n}"

        operator fun invoke(reader: ResponseReader): ApiMetroStation {
            // Every field is non-optional, so any missing value stops parsing with
            // NullPointerException rather than producing a partial station.
            val __typename = reader.readString(RESPONSE_FIELDS[0])!!
            val color = reader.readString(RESPONSE_FIELDS[1])!!
            val id = reader.readCustomType<kotlin.String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
            val name = reader.readString(RESPONSE_FIELDS[3])!!
            return ApiMetroStation(
                __typename = __typename,
                color = color,
                id = id,
                name = name
            )
        }
    }
}
