package mvi

import ru.ixvaza.repo.orders.model.UserOrderCancelReason

/** The order cancellation's state: the order, the server's reasons and the one chosen (none yet: ""). */
data class CancelOrderState(
    val orderId: String = "",
    val reasons: List<UserOrderCancelReason> = emptyList(),
    val chosenReason: String = "",
)
