/*
 * Summary of one order that plugs into list diffing through DiffableItem: identity rests on id
 * alone, content on full equality.
 */
package ru.ixvaza.repo.orders.model

import diff.DiffableItem
import java.util.Date

data class UserOrderShort(
    val id: String,
    val publicId: String,
    val status: UserOrderStatus?,
    val createdAt: Date,
    val createdAtFormatted: String,
    val delivery: UserOrderDeliveryShort?,
    val pickup: UserOrderPickupShort?,
    val price: Int,
    val isPaid: Boolean,
    val purchases: List<UserPurchaseShort>
) : DiffableItem<UserOrderShort> {
    /**
     * Data-class equality compares every constructor property, so any change, even inside
     * purchases, counts as new content.
     */
    override fun areContentsTheSame(other: UserOrderShort): Boolean {
        return this == other
    }

    /**
     * Same id means same item even when publicId or status differ.
     */
    override fun areItemsTheSame(other: UserOrderShort): Boolean {
        return id == other.id
    }
}
