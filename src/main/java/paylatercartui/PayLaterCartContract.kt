/*
 * Holds the contract of the cart's pay-later screen: one immutable state that the screen draws,
 * the actions it sends up, and one-off effects sent back. The state starts empty, with
 * selectedIndex 0 and selectedType UNKNOWN, until the groups arrive. isLoading covers the screen
 * while an order is being made.
 */
package paylatercartui

import ru.ixvaza.common.model.product.v2.ProductV2CreditType
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditGroup
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditProgram

/**
 * The cart's pay-later screen (PayLaterCartViewModel, PayLaterCartScreen): the cart's credit groups, the chosen
 * type and list, the cart's total and count, the game button's animation and the loader over an order being made.
 */
data class PayLaterCartState(
    val groups: List<ProductV2CreditGroup> = emptyList(),
    val selectedType: ProductV2CreditType = ProductV2CreditType.UNKNOWN,
    val selectedIndex: Int = 0,
    val totalPrice: Int = 0,
    val itemsCount: Int = 0,
    val buttonText: String? = null,
    val isLoading: Boolean = false,
)

/** What the cart's pay-later screen and fragment send to PayLaterCartViewModel.onAction. */
sealed class PayLaterCartAction {
    /**
     * A tap on a credit tab carries its position in groups and its type, and that type may be
     * null.
     */
    data class SelectCredit(val index: Int, val creditType: ProductV2CreditType?) : PayLaterCartAction()
    data class OpenCredit(val program: ProductV2CreditProgram) : PayLaterCartAction()
    object NavigateUp : PayLaterCartAction()
    object NavigateBack : PayLaterCartAction()
    object OpenWebViewLink : PayLaterCartAction()
    object OpenCart : PayLaterCartAction()
}

/** The cart's pay-later screen's one-off effects: a failed request's message for the snackbar. */
sealed class PayLaterCartEffect {
    /**
     * The message may be null.
     */
    data class ShowMessage(val message: String?) : PayLaterCartEffect()
}
