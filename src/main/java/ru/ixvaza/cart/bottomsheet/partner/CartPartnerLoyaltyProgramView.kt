/*
 * Draws the partner loyalty program content from view model state, collected in a lifecycle-aware
 * way. When the state is flagged unavailable, it shows only a network error screen, whose retry
 * dispatches RetryButtonClick to the view model. Otherwise it draws a full-width background box
 * holding a scrollable web view for state.view. While state.view is null, the box stays empty.
 */
package ru.ixvaza.cart.bottomsheet.partner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import model.CartPartnerLoyaltyProgramAction

import ru.ixvaza.cart.bottomsheet.WebViewComponent
import ru.ixvaza.compose.components.utils.TPNetworkErrorScreen

import ru.ixvaza.compose.theme.AppTheme

@Composable
fun CartPartnerLoyaltyProgramView(viewModel: CartPartnerLoyaltyProgramViewModel) {
    // Collection pauses while the lifecycle is below STARTED. Each new state emitted while active
    // triggers recomposition.
    val state by viewModel.mutableState.collectAsStateWithLifecycle()

    if (state.isUnavailable) {
        TPNetworkErrorScreen(
            backgroundColor = AppTheme.colors.background,
            imageBackground = AppTheme.colors.surface,
            false,
        ) { viewModel.dispatchAction(CartPartnerLoyaltyProgramAction.RetryButtonClick) }
        // The early return stops the content box from being drawn beneath the error screen.
        return
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = AppTheme.colors.background)
    ) {
        // Copying the value into a local val lets the null check smart-cast it, which is not
        // possible on the delegated state property.
        val action = state.view
        if (action != null) {
            WebViewComponent(
                view = action,
                scrollable = true,
            )
        }
    }
}
