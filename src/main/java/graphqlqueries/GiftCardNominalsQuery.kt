/*
 * Defines the query for the city's gift card nominals and its answer types. The list itself may be
 * null, which GiftCardsService turns into an empty list. Each entry's nominal and type are
 * required, and its article is optional.
 */
package graphqlqueries

import com.apollographql.apollo3.api.Query
import ru.ixvaza.graphql.api.GsonOperation

/** The nominals gift cards are sold in, each with its card type ("digital" or "physical") and article. */
data class GiftCardNominalsQuery(
    val cityCode: String,
) : GsonOperation<GiftCardNominalsQuery.Data>(
    Data::class.java,
    "query giftCardNominals(\$cityCode: ID!) @city(id: \$cityCode) { giftCardNominals { nominal type article } }"
), Query<GiftCardNominalsQuery.Data> {

    data class Data(val giftCardNominals: List<Nominal>?) : Query.Data

    data class Nominal(val nominal: Int, val type: String, val article: String?)
}
