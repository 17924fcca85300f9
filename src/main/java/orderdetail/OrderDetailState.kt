package orderdetail

import ru.ixvaza.repo.orders.model.UserOrderFull

/** The order detail's state (ru.ixvaza.profile.orders.presentation.detail.OrderDetailViewModel). */
data class OrderDetailState(
    val orderId: String? = null,
    val order: UserOrderFull? = null,
    val isLoading: Boolean = true,
    val isReloading: Boolean = false,
    val isNetworkError: Boolean = false,
    val isPaymentInProgress: Boolean = false,
    /** The game's entry point text, null while there is none. */
    val message: String? = null,
)
