/*
 * Changes the settings of an existing product subscription in a city and reads back the updated
 * subscription list.
 */
package ax

import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import gb0.SubscriptionSettingsInput
import ru.ixvaza.graphql.api.GsonOperation

/**
 * Parameters come in a different order from AddSubscriptionMutation, where settings is third; here
 * it is last, so positional calls must not be copied between them.
 */
data class UpdateSubscriptionMutation(
    val article: String,
    val cityCode: String,
    val condition: Optional<String>,
    val include: Optional<List<String>>,
    val priceType: String,
    val settings: SubscriptionSettingsInput,
) : GsonOperation<UpdateSubscriptionMutation.Data>(Data::class.java,
        "mutation updateSubscription(\$article: String!, \$cityCode: ID!, \$condition: String, \$include: [String!], \$priceType: String!, \$settings: SubscriptionSettingsInput!) @city(id: \$cityCode) { data: subscriptions { updateSubscription(article: \$article, settings: \$settings, condition: \$condition, include: \$include, priceType: \$priceType) { subscriptions { items { id article types } } } } }"),
    Mutation<UpdateSubscriptionMutation.Data> {
    /**
     * The answer is read at data.updateSubscription.subscriptions.items, the same path as in
     * RemoveSubscriptionMutation.
     */
    data class Data(val data: Root?) : Mutation.Data
    data class Root(val updateSubscription: Result?)
    data class Result(val subscriptions: Items?)
    data class Items(val items: List<ProductSubscriptionItem>?)
}
