/*
 * Parses and writes the apiProductSearchPrediction fragment: a required __typename plus optional
 * name and text, read and written in the same RESPONSE_FIELDS order.
 */
package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/** The apiProductSearchPrediction fragment of SearchSuggestsQuery (on SearchPrediction). */
data class ProductSearchPrediction(
    val __typename: String,
    val name: String?,
    val text: String?
) {
    /**
     * Each call builds a fresh marshaller that writes __typename, name and text by their
     * RESPONSE_FIELDS index.
     */
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], name)
        writer.writeString(RESPONSE_FIELDS[2], text)
    }

    companion object {
        /**
         * Index order here must match read and marshaller, since both address fields by position.
         */
        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("name", "name", null, true, null),
            ResponseField.forString("text", "text", null, true, null)
        )

        /**
         * __typename is required and forced non-null; name and text stay null when absent.
         */
        fun read(reader: ResponseReader) = ProductSearchPrediction(
            __typename = reader.readString(RESPONSE_FIELDS[0])!!,
            name = reader.readString(RESPONSE_FIELDS[1]),
            text = reader.readString(RESPONSE_FIELDS[2])
        )
    }
}
