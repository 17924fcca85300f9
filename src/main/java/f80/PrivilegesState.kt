package f80

import errors.ErrorState
import java.util.Date
import ru.ixvaza.graphql.model.loyalty.UserLoyaltyLevelCodeV2

/**
 * The privileges screen's state: PrivilegesViewModel fills it from the cached loyalty and coupons,
 * PrivilegesScreen draws it. Loading until the first cached loyalty is read.
 */
data class PrivilegesState(
    val isLoading: Boolean = true,
    val error: ErrorState? = null,
    val hasPhoneNumber: Boolean = false,
    val gameText: String? = null,
    val currentLevel: LoyaltyLevel? = null,
    val left: Int = 0,
    val nextLevel: LoyaltyLevel? = null,
    val progress: Int = 0,
    val totals: LoyaltyTotals? = null,
    val coupons: List<CouponInfo>? = null,
    val percentageSpent: Double = 0.0,
)

/** A loyalty level: its code, the sum that reaches it and its name. */
data class LoyaltyLevel(val code: UserLoyaltyLevelCodeV2, val goal: Int, val name: String?)

/** The user's bonus points, coupons and gifts. */
data class LoyaltyTotals(val bonusCard: Int, val coupons: Int, val gifts: Int)

/** A coupon of the user; operationPropertyWithRight is the coupon's "active" flag. */
data class CouponInfo(
    val number: String,
    val name: String,
    val balance: Int,
    val isExpired: Boolean,
    val expiresAt: Date?,
    val isLocked: Boolean,
    val operationPropertyWithRight: Boolean,
)
