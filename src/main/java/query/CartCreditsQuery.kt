/*
 * Describes the cart credits query and its response. The server field cartCredits is aliased to
 * cart, which is why Data names it cart. Only each restriction's credit vendor name is selected.
 */
package query

import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import ru.ixvaza.common.model.product.v2.paylatercart.CreditRestrictionsV2
import ru.ixvaza.graphql.api.GsonOperation
import ru.ixvaza.type.VendorNameEnum

/**
 * The credit offers for the user's cart (CartCreditsRepository), in the repositories' Apollo 3
 * form (GsonOperation).
 */
data class CartCreditsQuery(
    val accessToken: String,
    val userId: String,
    val cityCode: String,
    val vendor: Optional<VendorNameEnum>,
) : GsonOperation<CartCreditsQuery.Data>(
    Data::class.java,
    "query cartCredits(\$accessToken: String!, \$userId: String!, \$cityCode: ID!) { cart: cartCredits(accessToken: \$accessToken, userId: \$userId, cityCode: \$cityCode) { creditRestrictions { creditVendor { name } } } }"
), Query<CartCreditsQuery.Data> {

    data class Data(val cart: Cart?) : Query.Data
    /**
     * Both cart and its restrictions are nullable, so readers must allow for either one to be
     * missing.
     */
    data class Cart(val creditRestrictions: CreditRestrictionsV2?)
}
