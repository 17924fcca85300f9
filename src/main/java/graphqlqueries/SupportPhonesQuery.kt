/*
 * Defines the support phones query for a public user id and a city, with its answer types. The
 * answer nests supportPhones, phones and items, all nullable. Each item's phone is required and
 * its description optional.
 */
package graphqlqueries

import com.apollographql.apollo3.api.Query
import ru.ixvaza.graphql.api.GsonOperation

/** The support phones of a city, each with what it is for (the personal consultant sheet). */
data class SupportPhonesQuery(
    val publicUserId: String,
    val cityCode: String,
) : GsonOperation<SupportPhonesQuery.Data>(
    Data::class.java,
    "query supportPhones(\$publicUserId: String!, \$cityCode: ID!) @city(id: \$cityCode) { supportPhones(publicUserId: \$publicUserId) { phones { items { phone description } } } }"
), Query<SupportPhonesQuery.Data> {

    data class Data(val supportPhones: SupportPhones?) : Query.Data

    data class SupportPhones(val phones: Phones?)

    data class Phones(val items: List<Item>?)

    data class Item(val phone: String, val description: String?)
}
