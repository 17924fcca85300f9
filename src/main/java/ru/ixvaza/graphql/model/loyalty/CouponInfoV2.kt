/*
 * Holds one coupon's fields as an immutable record; only expiresAt may be null.
 */
package ru.ixvaza.graphql.model.loyalty

import java.util.Date

data class CouponInfoV2(
    val number: String,
    val name: String,
    val balance: Int,
    val isExpired: Boolean,
    val expiresAt: Date?,
    val isLocked: Boolean,
    val isActive: Boolean,
)
