/*
 * Maps order-status filter strings of the GraphQL OrderStatusFilterEnum to Kotlin constants,
 * falling back to UNKNOWN__.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

enum class OrderStatusFilterEnum(val rawValue: String) {

	all("all"),
	active("active"),
	WAITING_PAYMENT("WAITING_PAYMENT"),
	FINISHED("FINISHED"),
	CANCELLED("CANCELLED"),

	/**
	* Used for raw values that match none of the cases above.
	*/

	UNKNOWN__("UNKNOWN__");

	companion object {
		/**
		 * Case matters here: "all" and "active" are lowercase, so "ALL" yields UNKNOWN__.
		 */
		fun fromRawValue(rawValue: String): OrderStatusFilterEnum = values().find { 

		it.rawValue == rawValue } ?: UNKNOWN__

		val type: EnumType = EnumType(
		"OrderStatusFilterEnum",
		listOf("all", "active", "WAITING_PAYMENT", "FINISHED", "CANCELLED")
		)
	}
}
