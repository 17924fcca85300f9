/*
 * Builds the cart screen from CartViewModel's state flow, collected with lifecycle awareness, so
 * collection stops while the screen's lifecycle is below started. Both parts send user input back
 * through viewModel.handleAction, so the view model alone turns clicks into state changes.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.ixvaza.cart.CartViewModel
import ru.ixvaza.compose.components.showcase.rememberTPShowcaseState

/**
 * The cart screen: the listing (CartContent) over the checkout buttons (CartCheckout), both drawn
 * from the view model's state. changeBottomNavVisibility is handed to the listing, which reports
 * drags that should show or hide the bottom navigation.
 */
@Composable
fun CartScreen(
    viewModel: CartViewModel,
    changeBottomNavVisibility: (Boolean) -> Unit,
) {
    val state by viewModel.mutableState.collectAsStateWithLifecycle()
    // The list and showcase states are remembered here, so the scroll position and the showcase
    // state outlive each new state emission.
    val lazyListState = rememberLazyListState()
    val showcaseState = rememberTPShowcaseState(state.showCaseAnimationDuration)

    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) gives the listing whatever height the checkout leaves, which keeps the
        // buttons pinned at the bottom.
        Box(modifier = Modifier.weight(1f)) {
            CartContent(
                state = state,
                showcaseState = showcaseState,
                lazyListState = lazyListState,
                handleAction = viewModel::handleAction,
                changeBottomNavVisibility = changeBottomNavVisibility,
            )
        }
        // An empty cart has nothing to order, so the checkout buttons are shown only with items.
        if (!state.isListingItemsEmpty) {
            // Both clicks are sent as actions. The create-order click sends the loyalty-check
            // action; no order is built here.
            CartCheckout(
                modifier = Modifier.fillMaxWidth(),
                checkout = state.checkout,
                onCreateOrderClick = { viewModel.handleAction(CartAction.AeroflotLoyaltyChecked) },
                onCreditClick = { viewModel.handleAction(CartAction.CreditOpened) },
            )
        }
    }
}
