/*
 * Maps the apiPagination fragment on Pagination, three required integers limit, offset and total
 * plus __typename, between Apollo response data and a data class. invoke and marshaller both
 * address fields through RESPONSE_FIELDS indices, so the table order fixes which value goes where.
 */
package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class ApiPagination(
    val __typename: kotlin.String,
    val limit: kotlin.Int,
    val offset: kotlin.Int,
    val total: kotlin.Int
) {
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // Values are written as given; nothing here checks that offset or total fit with limit.
        writer.writeInt(RESPONSE_FIELDS[1], limit)
        writer.writeInt(RESPONSE_FIELDS[2], offset)
        writer.writeInt(RESPONSE_FIELDS[3], total)
    }

    companion object {
        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forInt("limit", "limit", null, false, null),
            ResponseField.forInt("offset", "offset", null, false, null),
            ResponseField.forInt("total", "total", null, false, null)
        )

        val FRAGMENT_DEFINITION: kotlin.String =
            "fragment apiPagination on Pagination {\n  __typename\n  limit\n  offset\n  total\n}"

        operator fun invoke(reader: ResponseReader): ApiPagination {
            val __typename = reader.readString(RESPONSE_FIELDS[0])!!
            // readInt yields a nullable Int, and !! turns a missing number into
            // NullPointerException instead of a default.
            val limit = reader.readInt(RESPONSE_FIELDS[1])!!
            val offset = reader.readInt(RESPONSE_FIELDS[2])!!
            val total = reader.readInt(RESPONSE_FIELDS[3])!!
            return ApiPagination(
                __typename = __typename,
                limit = limit,
                offset = offset,
                total = total
            )
        }
    }
}
