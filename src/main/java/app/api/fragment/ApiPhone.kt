/*
 * Converts the apiPhone fragment on Phone, an optional extension and a required number, between a
 * ResponseReader and a data class. marshaller writes it back using the same RESPONSE_FIELDS
 * indices.
 */
package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.type.CustomType

data class ApiPhone(
    val __typename: kotlin.String,
    val extension: kotlin.String?,
    val number: kotlin.String
) {
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], extension)
        writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, number)
    }

    companion object {
        /**
         * number uses the PHONENUMBER custom scalar, so its value passes through whatever adapter
         * is registered for that type, yet it is held here as a String.
         */
        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("extension", "extension", null, true, null),
            ResponseField.forCustomType("number", "number", null, false, CustomType.PHONENUMBER, null)
        )

        val FRAGMENT_DEFINITION: kotlin.String =
            "fragment apiPhone on Phone {\n  __typename\n  extension\n  number\n}"

        operator fun invoke(reader: ResponseReader): ApiPhone {
            val __typename = reader.readString(RESPONSE_FIELDS[0])!!
            // extension is optional and may be null; number is required and throws
            // NullPointerException if absent.
            val extension = reader.readString(RESPONSE_FIELDS[1])
            val number = reader.readCustomType<kotlin.String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
            return ApiPhone(
                __typename = __typename,
                extension = extension,
                number = number
            )
        }
    }
}
