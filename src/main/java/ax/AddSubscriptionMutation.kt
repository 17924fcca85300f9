/*
 * Subscribes the current user to a product in one city and reads back the product subscriptions,
 * pairing the GraphQL text with the Gson classes of its answer.
 */
package ax

import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import gb0.SubscriptionSettingsInput
import ru.ixvaza.graphql.api.GsonOperation

/**
 * Only condition and include are Optional, matching the query's nullable $condition and $include;
 * settings, article, cityCode and priceType are required.
 */
data class AddSubscriptionMutation(
    val article: String,
    val cityCode: String,
    val settings: SubscriptionSettingsInput,
    val condition: Optional<String>,
    val include: Optional<List<String>>,
    val priceType: String,
) : GsonOperation<AddSubscriptionMutation.Data>(Data::class.java,
        "mutation addSubscription(\$article: String!, \$cityCode: ID!, \$settings: SubscriptionSettingsInput!, \$condition: String, \$include: [String!], \$priceType: String!) @city(id: \$cityCode) { data: subscriptions { subscriptions: addSubscription(article: \$article, settings: \$settings, condition: \$condition, include: \$include, priceType: \$priceType) { products { items { id article types } } } } }"),
    Mutation<AddSubscriptionMutation.Data> {
    /**
     * The alias "data" holds the subscriptions root and "subscriptions" aliases addSubscription,
     * so the list sits at data.subscriptions.products.items.
     */
    data class Data(val data: Root?) : Mutation.Data
    data class Root(val subscriptions: Subscriptions?)
    data class Subscriptions(val products: Products?)
    data class Products(val items: List<ProductSubscriptionItem>?)
}
