/*
 * Holds the apiMall fragment on Mall: a required name plus optional entrance, floor, landmarks and
 * pavilion strings. invoke reads the six entries of RESPONSE_FIELDS in order from a ResponseReader
 * and builds the data class. marshaller writes them back under the same indices, so the table is
 * the one place that ties property, response name and nullability together.
 */
package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class ApiMall(
    val __typename: kotlin.String,
    val entrance: kotlin.String?,
    val floor: kotlin.String?,
    val landmarks: kotlin.String?,
    val name: kotlin.String,
    val pavilion: kotlin.String?
) {
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // writeString is given nullable values here; the four optional fields can be written as
        // null, which matches their optional flag.
        writer.writeString(RESPONSE_FIELDS[1], entrance)
        writer.writeString(RESPONSE_FIELDS[2], floor)
        writer.writeString(RESPONSE_FIELDS[3], landmarks)
        writer.writeString(RESPONSE_FIELDS[4], name)
        writer.writeString(RESPONSE_FIELDS[5], pavilion)
    }

    companion object {
        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("entrance", "entrance", null, true, null),
            ResponseField.forString("floor", "floor", null, true, null),
            ResponseField.forString("landmarks", "landmarks", null, true, null),
            ResponseField.forString("name", "name", null, false, null),
            ResponseField.forString("pavilion", "pavilion", null, true, null)
        )

        val FRAGMENT_DEFINITION: kotlin.String =
            "fragment apiMall on Mall {\n  __typename\n  entrance\n  floor\n  landmarks\n  name\n  pavilion\n}"

        operator fun invoke(reader: ResponseReader): ApiMall {
            // Only __typename and name are non-optional, and each throws NullPointerException on a
            // missing value. An absent entrance, floor, landmarks or pavilion stays null.
            val __typename = reader.readString(RESPONSE_FIELDS[0])!!
            val entrance = reader.readString(RESPONSE_FIELDS[1])
            val floor = reader.readString(RESPONSE_FIELDS[2])
            val landmarks = reader.readString(RESPONSE_FIELDS[3])
            val name = reader.readString(RESPONSE_FIELDS[4])!!
            val pavilion = reader.readString(RESPONSE_FIELDS[5])
            return ApiMall(
                __typename = __typename,
                entrance = entrance,
                floor = floor,
                landmarks = landmarks,
                name = name,
                pavilion = pavilion
            )
        }
    }
}
