/*
 * Holds the cart screen state. It starts as a loading state sized from the saved-state handle, and
 * from construction on it is replaced by each distinct cart info the use case emits. Button clicks
 * navigate back.
 */
package com.yandex.pay.base.presentation.features.cart.impl.presentation

import androidx.lifecycle.SavedStateHandle
import cartdomain.GetCartInfoFlowUseCase
import cartmapper.toCartState
import cartstate.CartState
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import dp.CardInputViewModelContract
import fp.Router
import kotlinx.coroutines.flow.distinctUntilChanged
import store.StoreConfig
import usecase.invoke
import ni.ViewModelSource

internal class CartViewModel(
    router: Router,
    storeConfig: StoreConfig,
    private val savedStateHandle: SavedStateHandle,
    private val getCartInfoFlowUseCase: GetCartInfoFlowUseCase,
) : CardInputViewModelContract<CartState, Any>(
    initialState = CartState.Loading(
        itemCount = savedStateHandle.get<Int>("preload_items_count") ?: 5
    ),
    storeConfig = storeConfig,
    router = router,
) {
    interface Dependencies : ViewModelSource.HandleViewModelSource

    init {
        // Called from init, so the state follows cart info as soon as the view model exists and
        // the screen does not have to start it.
        observeCartInfoRepository()
    }

    /** Both buttons of the cart take the user back from it. */
    fun onButtonClicked() {
        router.navigateBack()
    }

    private fun observeCartInfoRepository() {
        intent {
            // distinctUntilChanged drops an emission equal to the one before it, so a repeated
            // cart info does not cause another reduce.
            getCartInfoFlowUseCase().distinctUntilChanged().collect { cartInfo ->
                reduce {
                    // Each new cart info replaces the state, with its items ordered by type.
                    cartInfo.toCartState().apply {
                        items = items.sortedBy { it.type }
                    }
                }
            }
        }
    }

    companion object
}
