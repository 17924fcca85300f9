/*
 * Renders the cart checkout footer, with a full-width create-order button and, when the checkout
 * model's credit button state is visible, a wire-style credit button below it. Holds no state and
 * only forwards taps to the caller's two callbacks.
 */
package ru.ixvaza.cart.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ru.ixvaza.cart.R
import ru.ixvaza.cart.model.CartCheckoutUI
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.components.buttons.TPButtonWire
import ru.ixvaza.compose.theme.LocalTPColors

/**
 * The caller's modifier comes before the background and padding, so caller sizing wraps the
 * themed, padded area.
 */
@Composable
fun CartCheckout(
    modifier: Modifier = Modifier,
    checkout: CartCheckoutUI,
    onCreateOrderClick: () -> Unit,
    onCreditClick: () -> Unit,
) {
    // spacedBy puts 12 dp only between children, so a hidden credit button leaves no trailing gap.
    Column(
        modifier = modifier
            .background(LocalTPColors.current.background, RectangleShape)
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        primaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.cart_create_order),
            isLoading = false,
            onClick = onCreateOrderClick,
        )

        // The credit button is shown only when the checkout allows it
        if (checkout.creditButtonState.isVisible) {
            TPButtonWire(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.cart_buy_on_credit),
                isLoading = false,
                onClick = onCreditClick,
            )
        }
    }
}
