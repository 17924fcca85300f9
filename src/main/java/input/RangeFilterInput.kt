/*
 * Describes a numeric range filter for a GraphQL query. The code is sent as the schema's ID custom
 * scalar, and from and to are sent as doubles.
 */
package input

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.InputType
import ru.ixvaza.app.type.CustomType

data class RangeFilterInput(
    val code: String,
    val from: Double,
    val to: Double,
) : InputType {

    override fun marshaller(): InputFieldMarshaller =
        InputFieldMarshaller { writer ->
            writer.writeCustom("code", CustomType.ID, code)
            writer.writeDouble("from", from)
            writer.writeDouble("to", to)
        }
}
