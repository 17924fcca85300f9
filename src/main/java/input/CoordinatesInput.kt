/*
 * Serializes a latitude/longitude pair as a GraphQL input object. Neither field is optional, so
 * the marshaller writes both doubles on every call.
 */
package input

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.InputType

data class CoordinatesInput(
    val latitude: Double,
    val longitude: Double,
) : InputType {

    override fun marshaller(): InputFieldMarshaller =
        InputFieldMarshaller { writer ->
            writer.writeDouble("latitude", latitude)
            writer.writeDouble("longitude", longitude)
        }
}
