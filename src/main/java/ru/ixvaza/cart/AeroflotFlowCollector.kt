package ru.ixvaza.cart

import kotlinx.coroutines.flow.FlowCollector
import ru.ixvaza.cart.mvi.CartState
import ru.ixvaza.repo.cart.data.CartPartnersLoyaltyProgram

// With more than one item, hands the first Aeroflot loyalty program (if any) to the callback.
internal class AeroflotFlowCollector(
    private val viewModel: CartViewModel,
    private val onLoyaltyProgram: (program: CartPartnersLoyaltyProgram) -> Unit
): FlowCollector<CartState> {

    /**
     * The check reads the view model's current state, not the emitted one, and only the item count
     * comes from the emitted value.
     */
    override suspend fun emit(value: CartState) = handleCartState(value)

    /**
     * A cart of zero or one item never triggers the callback, even with an Aeroflot program
     * present.
     */
    private suspend fun handleCartState(value: CartState) {
        if (value.items.size > 1) {
            val program = viewModel.getCartState().loyaltyPrograms.firstOrNull { it.isAeroflot() }
            if (program != null) {
                onLoyaltyProgram(program)
            }
        }
    }
}
