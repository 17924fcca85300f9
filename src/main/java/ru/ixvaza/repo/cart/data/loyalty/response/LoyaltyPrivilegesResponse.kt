/*
 * Groups a privileges reply into coupon, gift and bonus lists of LoyaltyObject.
 */
package ru.ixvaza.repo.cart.data.loyalty.response

import com.google.gson.annotations.SerializedName

data class LoyaltyPrivilegesResponse(
    val coupons: List<LoyaltyObject>,
    val gifts: List<LoyaltyObject>,
    @SerializedName("ixvaza_bonus")
    val ixvazaBonus: List<LoyaltyObject>
)
