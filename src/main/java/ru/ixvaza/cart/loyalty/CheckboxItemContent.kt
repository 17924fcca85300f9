package ru.ixvaza.cart.loyalty

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import cartloyalty.CartLoyaltyIntent
import cartloyalty.CartLoyaltyState
import slot.TsScopeSlot

/**
 * Контент для чекбокса группы привилегий.
 * Использует cartLoyaltyAllPrivileges; переключение отправляет CheckboxToggled в ViewModel.
 * НЕ содержит LaunchedEffect, только dispatch в lambda.
 * 
 * @param state Состояние экрана
 * @param viewModel ViewModel для отправки Intent
 */
class CheckboxItemContent(
    private val state: State<CartLoyaltyState>,
    private val viewModel: CartLoyaltyViewModel
) : TsScopeSlot<LazyItemScope> {
    /**
     * Reads state.value inside composition, so a change to allChecked recomposes this item.
     */
    @Composable
    override fun LazyItemScope.render() {
        // The toggle only dispatches CheckboxToggled with the new value; the checkbox shows
        // state.allChecked, not a local copy.
        cartLoyaltyAllPrivileges(
            allAvailable = state.value.allChecked,
            onToggle = { checked ->
                viewModel.dispatch(CartLoyaltyIntent.CheckboxToggled(checked))
            }
        )
    }
}
