package model

import ru.ixvaza.graphql.model.loyalty.CouponInfoV2
import ru.ixvaza.graphql.model.loyalty.UserLoyaltyV2

/** The signed-in user's profile as ProfileRepository caches it. */
data class UserProfile(
    val id: String,
    val name: String,
    val lastName: String,
    val secondName: String,
    val email: String,
    val phone: String,
    val loyalty: UserLoyaltyV2?,
    val activeOrderCount: Int,
    val isEmployee: Boolean,
    val companiesAvailable: Boolean,
    val privileges: List<CouponInfoV2>,
) {
    /** Nothing cached yet: a signed-in user's profile always has the phone. */
    fun isEmpty(): Boolean = phone.isEmpty()
}
