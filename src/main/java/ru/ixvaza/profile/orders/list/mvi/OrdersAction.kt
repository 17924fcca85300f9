/*
 * Lists every input the orders list can send, from taps and filters to navigation and retries, as
 * one sealed interface.
 */
package ru.ixvaza.profile.orders.list.mvi

import ru.ixvaza.repo.orders.model.UserOrderShort

/** What the orders list's screen and fragment ask of OrdersViewModel.handleAction. */
sealed interface OrdersAction {
    object NavigateUp : OrdersAction
    object RefreshClick : OrdersAction
    object Reload : OrdersAction
    data class TextChanged(val text: String) : OrdersAction
    /**
     * Carries the chip's position, not the chip's filter.
     */
    data class ChipClick(val index: Int) : OrdersAction
    data class OrderClick(val order: UserOrderShort) : OrdersAction
    /**
     * Opens an order by its id, unlike OrderClick, which carries the listed order itself.
     */
    data class OpenOrder(val orderId: String) : OrdersAction
    data class DateRange(val from: Long, val to: Long) : OrdersAction
    data class PeriodChanged(val period: String?) : OrdersAction
    object Reset : OrdersAction
    object PullToRefresh : OrdersAction
    object Retry : OrdersAction
    object OpenScreen : OrdersAction
    /**
     * An effect with the same name exists in OrdersEffect.
     */
    object UnknownOrderId : OrdersAction
    object OpenSupport : OrdersAction
}
