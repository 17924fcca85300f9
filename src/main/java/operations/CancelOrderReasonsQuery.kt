/*
 * Fetches the reasons offered for cancelling an order, with userId and cityCode passed through the
 * @access and @city directives. Each reason's details give an id and a title.
 */
package operations

import com.apollographql.apollo3.api.Query
import ru.ixvaza.graphql.api.GsonOperation

/** The reasons the user may pick when cancelling an order. */
data class CancelOrderReasonsQuery(
    val userId: String,
    val cityCode: String,
) : GsonOperation<CancelOrderReasonsQuery.Data>(
    Data::class.java,
    "query cancelOrderReasons(\$userId: String!, \$cityCode: ID!) @access(token: \$userId) @city(id: \$cityCode) { " +
        "cancelOrderReasons { details { id title } } }"
), Query<CancelOrderReasonsQuery.Data> {

    /**
     * Not nullable and not aliased, so its name must match the cancelOrderReasons field.
     */
    data class Data(val cancelOrderReasons: List<Reason>) : Query.Data

    data class Reason(val details: Details)

    data class Details(val id: String, val title: String)
}
