/*
 * Holds the product choice for a request and the actions its screen sends. selectedQuantities maps
 * a purchase id to its quantity; copy() keeps the same map instance, so a change made through one
 * copy shows in all of them.
 */
package requests

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import errors.ErrorState
import ru.ixvaza.repo.orders.model.UserOrderFull
import ru.ixvaza.repo.orders.model.UserPurchaseFull

/**
 * The choice of products for a request (SelectForRequestViewModel, SelectForRequestScreen): the
 * order, which kind of request its route asked for, and the chosen purchases with their quantities.
 * The choice is a snapshot map, which the screen's checkboxes and the quantity picker change in
 * place and the screen observes.
 */
data class SelectForRequestState(
    val isLoading: Boolean = false,
    val error: ErrorState? = null,
    val order: UserOrderFull? = null,
    val orderId: String = "",
    val exchangeAvailable: Boolean = false,
    val refundAvailable: Boolean = false,
    val repairAvailable: Boolean = false,
    val selectedQuantities: SnapshotStateMap<String, Int> = mutableStateMapOf(),
) {
    /** Whether [purchase] allows the request of this kind. */
    fun isAvailable(purchase: UserPurchaseFull): Boolean = when {
        // The first true flag wins, in the order refund, exchange, repair, and with none set it
        // asks about refund. Example: exchangeAvailable and repairAvailable both true with
        // refundAvailable false gives purchase.exchangeAvailable.
        refundAvailable -> purchase.refundAvailable
        exchangeAvailable -> purchase.exchangeAvailable
        repairAvailable -> purchase.repairAvailable
        else -> purchase.refundAvailable
    }
}

/**
 * Sealed, so a when over these actions is checked to cover all five.
 */
sealed interface SelectForRequestAction {
    data object Back : SelectForRequestAction
    data class PurchasesSelected(val purchases: Map<String, Int>) : SelectForRequestAction
    data class QuantityClicked(val purchaseId: String) : SelectForRequestAction
    data object Retry : SelectForRequestAction
    data class QuantityChanged(val purchaseId: String, val quantity: Int) : SelectForRequestAction
}
