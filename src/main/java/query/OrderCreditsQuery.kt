/*
 * Describes the order credits query. orderCredits is aliased to order, and the @access and @city
 * directives take the user's public id and the city. vendor may be absent, matching its nullable
 * variable. Each item reads straight into ProductV2CreditGroup with its name, credit type, and
 * vendors with their program ids.
 */
package query

import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditGroup
import ru.ixvaza.graphql.api.GsonOperation
import ru.ixvaza.type.VendorNameEnum

/** The credit programs an order can still be paid by (ru.ixvaza.repo.orders.OrderCreditRepository). */
data class OrderCreditsQuery(
    val id: String,
    val token: String,
    val vendor: Optional<VendorNameEnum>,
    val publicUserId: String,
    val cityCodename: String,
) : GsonOperation<OrderCreditsQuery.Data>(
    Data::class.java,
    "query orderCredits(\$id: ID!, \$token: String!, \$vendor: VendorNameEnum, \$publicUserId: String!, \$cityCodename: ID!) " +
        "@access(token: \$publicUserId) @city(id: \$cityCodename) { order: orderCredits(id: \$id, token: \$token, vendor: \$vendor) { " +
        "items { name creditType vendors { slug name logoId logSrc programs { id } } } } }"
), Query<OrderCreditsQuery.Data> {

    data class Data(val order: Order?) : Query.Data

    data class Order(val items: List<ProductV2CreditGroup>?)
}
