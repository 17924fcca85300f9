/*
 * Short delivery summary: the date, its formatted text and the intervals, all nullable.
 */
package ru.ixvaza.repo.orders.model

import java.util.Date

data class UserOrderDeliveryShort(
	val date: Date?,
	val dateFormatted: String?,
	val deliveryIntervals: String?
)
