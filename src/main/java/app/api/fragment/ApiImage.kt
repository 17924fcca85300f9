/*
 * Binds the apiImage fragment on Image to a data class carrying an ID, an optional name, a source
 * string and an optional retinaSrc. Apollo's reader feeds invoke, which pulls each entry of
 * RESPONSE_FIELDS in turn, and marshaller emits the same entries back. The nullability of each
 * property follows the optional flag in the table.
 */
package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.type.CustomType

data class ApiImage(
    val __typename: kotlin.String,
    val id: kotlin.String,
    val name: kotlin.String?,
    val src: kotlin.String,
    val retinaSrc: kotlin.String?
) {
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
        writer.writeString(RESPONSE_FIELDS[2], name)
        writer.writeString(RESPONSE_FIELDS[3], src)
        writer.writeString(RESPONSE_FIELDS[4], retinaSrc)
    }

    companion object {
        /**
         * The fourth argument marks a field optional; name and retinaSrc are true and map to
         * nullable properties, while the rest are false and are unwrapped with !! in invoke.
         */
        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
            ResponseField.forString("name", "name", null, true, null),
            ResponseField.forString("src", "src", null, false, null),
            ResponseField.forString("retinaSrc", "retinaSrc", null, true, null)
        )

        val FRAGMENT_DEFINITION: kotlin.String =
            "fragment apiImage on Image {\n  __typename\n  id\n  name\n  src\n  retinaSrc\n}"

        operator fun invoke(reader: ResponseReader): ApiImage {
            val __typename = reader.readString(RESPONSE_FIELDS[0])!!
            val id = reader.readCustomType<kotlin.String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
            // name and retinaSrc are kept as read, so a null in the response becomes null here
            // instead of an error.
            val name = reader.readString(RESPONSE_FIELDS[2])
            val src = reader.readString(RESPONSE_FIELDS[3])!!
            val retinaSrc = reader.readString(RESPONSE_FIELDS[4])
            return ApiImage(
                __typename = __typename,
                id = id,
                name = name,
                src = src,
                retinaSrc = retinaSrc
            )
        }
    }
}
