/*
 * Delivery details: date, formatted date, intervals, address and comments; the raw date is
 * private.
 */
package ru.ixvaza.repo.orders.model

import java.util.Date

data class UserOrderDeliveryFull(
	private val date: Date?,
	val dateFormatted: String?,
	val deliveryIntervals: String?,
	val fullAddress: String?,
	val comments: String?
)
