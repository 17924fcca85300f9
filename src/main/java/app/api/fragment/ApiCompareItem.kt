/*
 * Maps the apiCompareItem GraphQL fragment on ProductV2 to a Kotlin value and back. invoke builds
 * an instance from a ResponseReader, marshaller writes it out again, and both walk the same
 * RESPONSE_FIELDS table by index.
 */
package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import ru.ixvaza.app.type.CustomType

data class ApiCompareItem(
    val __typename: kotlin.String,
    val article: kotlin.String
) {
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // article is declared with the ID custom scalar, so it goes through the custom-type path
        // with a CustomTypeField cast rather than writeString.
        writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, article)
    }

    companion object {
        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("article", "article", null, false, CustomType.ID, null)
        )

        val FRAGMENT_DEFINITION: kotlin.String =
            "fragment apiCompareItem on ProductV2 {\n  __typename\n  article\n}"

        operator fun invoke(reader: ResponseReader): ApiCompareItem {
            // Both fields are non-optional, so !! throws NullPointerException when the response
            // lacks either one.
            val __typename = reader.readString(RESPONSE_FIELDS[0])!!
            val article = reader.readCustomType<kotlin.String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
            return ApiCompareItem(
                __typename = __typename,
                article = article
            )
        }
    }
}
