package ru.ixvaza.cart.loyalty

import cartloyalty.CartLoyaltyIntent

/**
 * Обработчик клика, отправляющий AddCartClick в ViewModel.
 * 
 * @param viewModel ViewModel для отправки Intent
 */
class AddCartClickHandler(
    private val viewModel: CartLoyaltyViewModel
) : () -> Unit {
    /**
     * Holds no state, so one instance can be passed as a plain click lambda.
     */
    override fun invoke() {
        viewModel.dispatch(CartLoyaltyIntent.AddCartClick)
    }
}
