/*
 * Lists the product subscriptions in a city, limited to the include list when it is given.
 */
package ax

import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import ru.ixvaza.graphql.api.GsonOperation

data class GetSubscriptionsQuery(val include: Optional<List<String>>, val cityCode: String) :
    GsonOperation<GetSubscriptionsQuery.Data>(Data::class.java,
        "query getSubscriptions(\$include: [String!], \$cityCode: ID!) @city(id: \$cityCode) { data: productSubscriptions(include: \$include) { subscriptions { id article types } } }"),
    Query<GetSubscriptionsQuery.Data> {
    data class Data(val data: Subscriptions?) : Query.Data
    data class Subscriptions(val subscriptions: List<ProductSubscriptionItem>?)
}
