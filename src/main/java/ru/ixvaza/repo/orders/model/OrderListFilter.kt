/*
 * Order list filters, each with an index: None is -1, the rest run from 0 to 3.
 */
package ru.ixvaza.repo.orders.model

@Suppress("UnusedPrivateMember")
enum class OrderListFilter(val index: Int) {
	None(-1),
	Active(0),

	WaitingPayment(1),
	Finished(2),

	Cancelled(3)
}
