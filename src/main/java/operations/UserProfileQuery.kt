/*
 * Loads the signed-in user's profile for the @access token and @city. It returns names, contacts,
 * the active order count, the employee and company flags, a loyalty block with levels, progress
 * and totals, and the privileges list. loyalty parses into UserLoyaltyV2 and each privilege into
 * CouponInfoV2. The constructor takes cityCode before authToken.
 */
package operations

import com.apollographql.apollo3.api.Query
import ru.ixvaza.graphql.api.GsonOperation
import ru.ixvaza.graphql.model.loyalty.CouponInfoV2
import ru.ixvaza.graphql.model.loyalty.UserLoyaltyV2

data class UserProfileQuery(
    val cityCode: String,
    val authToken: String,
) : GsonOperation<UserProfileQuery.Data>(
    Data::class.java,
    "query userProfile(\$authToken: String!, \$cityCode: ID!) @access(token: \$authToken) @city(id: \$cityCode) { " +
        "userProfile { id name lastName secondName email phone activeOrderCount isEmployee companiesAvailable " +
        "loyalty { currentLevel { code goal name } left nextLevel { code goal name } progress totals { bonusCard coupons gifts } percentageSpent } " +
        "privileges { number name balance isExpired isLocked isActive } } }"
), Query<UserProfileQuery.Data> {

    data class Data(val userProfile: UserProfile?) : Query.Data

    /**
     * Every field except id is nullable, so missing profile data reads as null instead of failing.
     */
    data class UserProfile(
        val id: String,
        val name: String?,
        val lastName: String?,
        val secondName: String?,
        val email: String?,
        val phone: String?,
        val activeOrderCount: Int?,
        val isEmployee: Boolean?,
        val companiesAvailable: Boolean?,
        val loyalty: UserLoyaltyV2?,
        val privileges: List<CouponInfoV2>?,
    )
}
