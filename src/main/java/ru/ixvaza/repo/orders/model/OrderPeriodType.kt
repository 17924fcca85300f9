/*
 * Lists four period types: week, month, year and PERIOD.
 */
package ru.ixvaza.repo.orders.model

enum class OrderPeriodType {
	WEEK,
	MONTH,
	YEAR,
	PERIOD
}
