/*
 * Loads cashback once, at creation: it takes the first cart from the cart flow, asks the backend
 * for cashback on that total and currency, and reduces the answer into one of three states. The
 * click handlers only navigate through the router given to the base contract.
 */
package cashbackinfomvi

import cartdomain.GetCartInfoFlowUseCase
import com.yandex.pay.base.network.usecases.cashback.BackendGetBoltCashbackUseCase
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import dp.CardInputViewModelContract
import eo.TermsOfUseScreen
import formatters.PriceFormatter
import fp.Router
import kotlinx.coroutines.flow.first
import ni.ViewModelSource
import ri.toFlow
import store.StoreConfig
import xi.CashbackParams
import xi.CashbackResult
import java.util.Currency
import java.util.Locale

/**
 * The Plus points of the payment screen: the payment server's cashback for the session's cart, as
 * the user's progress to the Plus bonus; the placeholder while none is known or the server has none.
 */
internal class CashbackInfoViewModel(
    storeConfig: StoreConfig,
    router: Router,
    private val getCartInfoFlowUseCase: GetCartInfoFlowUseCase,
    private val getBoltCashbackUseCase: BackendGetBoltCashbackUseCase,
) : CardInputViewModelContract<CashbackInfoState, Any>(
    initialState = CashbackInfoState.Placeholder,
    storeConfig = storeConfig,
    router = router,
) {

    interface Factory : ViewModelSource.DirectViewModelSource

    init {
        intent {
            // Only the first cart emitted is used; later cart changes do not refresh the cashback.
            val cart = getCartInfoFlowUseCase.toFlow().first()
            // getOrNull turns a failed request into null, which shows the placeholder just as
            // CashbackResult.None does.
            val cashback = getBoltCashbackUseCase(CashbackParams(cart.total.value, cart.currencyCode)).getOrNull()
            reduce {
                when (cashback) {
                    null, CashbackResult.None -> CashbackInfoState.Placeholder
                    is CashbackResult.Progress -> {
                        // The currency code's string form must be one java.util.Currency knows, or
                        // getInstance throws. The amount is formatted in the device's default
                        // locale.
                        val paidHuman = PriceFormatter.format(
                            Currency.getInstance(cart.currencyCode.toString()), Locale.getDefault(), cashback.paid.toString(),
                        )
                        // Zero paid picks InitialProgress (for example, paid 0 with target 3000),
                        // while paid 1200 with target 3000 gives Progress.
                        if (cashback.paid == 0) {
                            CashbackInfoState.InitialProgress(paidHuman, cashback.target)
                        } else {
                            CashbackInfoState.Progress(paidHuman, cashback.paid, cashback.target)
                        }
                    }
                }
            }
        }
    }

    fun onBackButtonClick() = router.navigateBack()

    /** The programme's conditions open in the sheet's external link screen. */
    fun onLoyaltyConditionsClick() = router.navigate(screen = TermsOfUseScreen::class.java, arg = LOYALTY_CONDITIONS_URL)

    private companion object {
        const val LOYALTY_CONDITIONS_URL = "https://pay.example/legal/plus_cashback_conditions/"
    }
}
