package ru.ixvaza.cart.loyalty

import cartloyalty.CartLoyaltyEffect
import kotlinx.coroutines.flow.FlowCollector
import resources.R
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState

/**
 * Коллектор эффектов экрана лояльности.
 * Обрабатывает ShowError (показывает error snackbar) и Close (вызывает onClose).
 *
 * @param state TPSnackbarHostState для показа сообщений
 * @param context Android Context для получения строк ресурсов
 * @param onClose Callback, вызываемый по эффекту Close
 */
class SnackbarEffectCollector(
    private val state: TPSnackbarHostState,
    private val context: android.content.Context,
    private val onClose: () -> Unit
) : FlowCollector<CartLoyaltyEffect> {

    /**
     * Runs on the collecting coroutine, so a suspending snackbar call delays handling of the next
     * effect until it returns.
     */
    override suspend fun emit(value: CartLoyaltyEffect) {
        when (value) {
            // The message is read from resources at emit time, so it follows the current locale
            // and configuration of this context.
            CartLoyaltyEffect.ShowError -> {
                state.showErrorSnackbar(message = context.getString(R.string.cart_loyalty_error))
            }
            // Close only invokes the callback; the owner of onClose decides how the screen is
            // actually dismissed.
            CartLoyaltyEffect.Close -> {
                onClose()
            }
        }
    }
}
