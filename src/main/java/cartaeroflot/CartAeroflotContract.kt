/*
 * Defines the Aeroflot sheet's state, the user actions it reports and the effects its view model
 * sends back. Every state field has a default, so CartAeroflotState() is the sheet before anything
 * loads: type 0, no page, an empty number, isSaving true, and isNumberValid null, which means
 * neither accepted nor refused.
 */
package cartaeroflot

import android.webkit.WebView
import errors.ErrorState
import ru.ixvaza.cart.bottomsheet.aeroflot.mvi.ResultType
import ru.ixvaza.cart.model.RelatedItemPair
import ru.ixvaza.repo.cart.data.CartAeroflotRestrictions

/**
 * The Aeroflot sheet's state: the program's page ([view], of the partner program at [type]), the bonus
 * card number typed and whether the shop accepted it, the cart's products that earn no miles.
 */
data class CartAeroflotState(
    val type: Int = 0,
    val isLoading: Boolean = false,
    val errorState: ErrorState? = null,
    val restrictions: CartAeroflotRestrictions? = null,
    val relatedItems: List<RelatedItemPair>? = null,
    val view: WebView? = null,
    val offlineAvailable: Boolean = true,
    val number: String = "",
    val isNumberValid: Boolean? = null,
    val isSaving: Boolean = true,
    val removed: Boolean = false,
)

/** What the Aeroflot sheet's user does. */
sealed class CartAeroflotAction {
    /**
     * The only action with a payload: the number field's new text.
     */
    data class NumberChanged(val number: String) : CartAeroflotAction()
    data object OkClicked : CartAeroflotAction()
    data object RemoveClicked : CartAeroflotAction()
    data object CancelCard : CartAeroflotAction()
    data object RetryClicked : CartAeroflotAction()
    data object Close : CartAeroflotAction()
}

/** What the Aeroflot sheet's view model asks of the sheet: close, or close handing the cart a [ResultType]. */
sealed class CartAeroflotEffect {
    data object Dismiss : CartAeroflotEffect()
    data class ShowResult(val type: ResultType) : CartAeroflotEffect()
}
