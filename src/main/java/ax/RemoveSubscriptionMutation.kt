/*
 * Removes a user's subscription to a product in a city; it takes no settings, only the same
 * article, condition, include and priceType that adding also takes.
 */
package ax

import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import ru.ixvaza.graphql.api.GsonOperation

data class RemoveSubscriptionMutation(
    val article: String,
    val cityCode: String,
    val condition: Optional<String>,
    val include: Optional<List<String>>,
    val priceType: String,
) : GsonOperation<RemoveSubscriptionMutation.Data>(Data::class.java,
        "mutation removeSubscription(\$article: String!, \$cityCode: ID!, \$condition: String, \$include: [String!], \$priceType: String!) @city(id: \$cityCode) { data: subscriptions { removeSubscription(article: \$article, condition: \$condition, include: \$include, priceType: \$priceType) { subscriptions { items { id article types } } } } }"),
    Mutation<RemoveSubscriptionMutation.Data> {
    /**
     * The answer is read at data.removeSubscription.subscriptions.items, not at products.items as
     * in AddSubscriptionMutation.
     */
    data class Data(val data: Root?) : Mutation.Data
    data class Root(val removeSubscription: Result?)
    data class Result(val subscriptions: Items?)
    data class Items(val items: List<ProductSubscriptionItem>?)
}
