/*
 * Builds a GraphQL sorting input from two generated enums. The marshaller sends each enum's
 * rawValue as a string, and field_ is written under the key "field".
 */
package input

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.InputType
import ru.ixvaza.app.type.SearchProductsSortingFieldEnum
import ru.ixvaza.app.type.SortingOrderEnum

data class SearchProductSortingInput(
    val field_: SearchProductsSortingFieldEnum,
    val order: SortingOrderEnum,
) : InputType {

    override fun marshaller(): InputFieldMarshaller =
        InputFieldMarshaller { writer ->
            writer.writeString("field", field_.rawValue)
            writer.writeString("order", order.rawValue)
        }
}
