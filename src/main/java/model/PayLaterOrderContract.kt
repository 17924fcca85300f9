/*
 * State, actions and one-off effects of an order's pay-later screen. The defaults give an empty
 * screen: no tabs or groups, an UNKNOWN type, indexes and sum at 0, no chosen programme and no
 * game URL.
 */
package model

import ru.ixvaza.common.model.product.v2.ProductV2CreditType
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditGroup
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditProgram
import tabs.PayLaterState.PayLaterTab

/**
 * The order's pay-later screen (PayLaterOrderViewModel, PayLaterOrderScreen): the order's credit groups, the chosen
 * type and list, the order's sum and count, the programme the order is paid by, the game button's animation.
 */
data class PayLaterOrderState(
    val sections: List<PayLaterTab> = emptyList(),
    val creditGroups: List<ProductV2CreditGroup> = emptyList(),
    val selectedType: ProductV2CreditType = ProductV2CreditType.UNKNOWN,
    val selectedIndex: Int = 0,
    val creditIndex: Int = 0,
    val totalPrice: Int = 0,
    val chosenProgramId: String = "",
    val gameUrl: String? = null,
    val isLoading: Boolean = false,
)

/** What the order's pay-later screen and fragment send to PayLaterOrderViewModel.handleAction. */
sealed class PayLaterAction {
    /**
     * Carries the whole programme object, not just its id.
     */
    data class ChooseProgram(val program: ProductV2CreditProgram) : PayLaterAction()
    /**
     * type is nullable, so a selection may carry an index with no credit type.
     */
    data class SelectCredit(val index: Int, val type: ProductV2CreditType?) : PayLaterAction()
    object Back : PayLaterAction()
    object Close : PayLaterAction()
    object CreditInfo : PayLaterAction()
    object WebView : PayLaterAction()
}

/** The order's pay-later screen's one-off effects (StateCollector): the order now paid by the chosen programme, or a failure. */
sealed class PayLaterEffect {
    object ProgramChosen : PayLaterEffect()
    /**
     * message is nullable, so an error can arrive with no text.
     */
    data class ShowError(val message: String?) : PayLaterEffect()
}
