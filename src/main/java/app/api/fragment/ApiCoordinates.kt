/*
 * Converts an apiCoordinates fragment on Coordinates between Apollo response data and a data class
 * holding latitude and longitude as doubles. The companion's invoke reads fields in table order,
 * marshaller writes them in the same order, and FRAGMENT_DEFINITION holds the fragment text that
 * matches the table.
 */
package app.api.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class ApiCoordinates(
    val __typename: kotlin.String,
    val latitude: kotlin.Double,
    val longitude: kotlin.Double
) {
    fun marshaller() = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeDouble(RESPONSE_FIELDS[1], latitude)
        writer.writeDouble(RESPONSE_FIELDS[2], longitude)
    }

    companion object {
        /**
         * Index positions here are shared by marshaller and invoke; reordering entries without
         * updating both would swap latitude and longitude.
         */
        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forDouble("latitude", "latitude", null, false, null),
            ResponseField.forDouble("longitude", "longitude", null, false, null)
        )

        val FRAGMENT_DEFINITION: kotlin.String =
            "fragment apiCoordinates on Coordinates {\n  __typename\n  latitude\n  longitude\n}"

        operator fun invoke(reader: ResponseReader): ApiCoordinates {
            val __typename = reader.readString(RESPONSE_FIELDS[0])!!
            // Both coordinates are required, so a missing one fails with NullPointerException.
            val latitude = reader.readDouble(RESPONSE_FIELDS[1])!!
            val longitude = reader.readDouble(RESPONSE_FIELDS[2])!!
            return ApiCoordinates(
                __typename = __typename,
                latitude = latitude,
                longitude = longitude
            )
        }
    }
}
