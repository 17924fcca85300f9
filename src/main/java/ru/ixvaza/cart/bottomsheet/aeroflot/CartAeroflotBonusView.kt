/*
 * Renders the sheet as one LazyColumn built from the view model's state flow, and sends every tap
 * as an action through onAction. A LaunchedEffect collects the view model's effects while the
 * composable stays composed. It turns each effect into a ResultType for finishWithResult, and
 * Dismiss becomes IGNORE.
 */
package ru.ixvaza.cart.bottomsheet.aeroflot

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cartaeroflot.CartAeroflotAction
import cartaeroflot.CartAeroflotEffect
import resources.R
import ru.ixvaza.cart.bottomsheet.WebViewComponent
import ru.ixvaza.cart.bottomsheet.aeroflot.mvi.ResultType
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.components.buttons.secondaryButton
import ru.ixvaza.compose.components.text.TPTextField
import ru.ixvaza.compose.theme.AppTheme

/**
 * The Aeroflot sheet's content (CartAeroflotBottomSheet): the program's page, the participant number
 * with its save button, and the cart's products that earn no miles with the button removing them.
 * A saved number closes the sheet; removing the products hands the cart the view model's result.
 */
@Composable
internal fun CartAeroflotBonusView(
    viewModel: CartAeroflotViewModel,
    finishWithResult: (ResultType) -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // reaches the UI only while the sheet is visible.
    val state by viewModel.mutableState.collectAsStateWithLifecycle()
    // Keyed on Unit, the collector starts once when the composable enters composition and is
    // cancelled when it leaves. Recomposition does not restart it.
    LaunchedEffect(Unit) {
        viewModel.getEffects().collect { effect ->
            when (effect) {
                is CartAeroflotEffect.ShowResult -> finishWithResult(effect.type)
                CartAeroflotEffect.Dismiss -> finishWithResult(ResultType.IGNORE)
            }
        }
    }
    // A null restrictions or product list becomes empty, which drops the whole products section
    // further down.
    val products = state.restrictions?.products.orEmpty()
    LazyColumn(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        item(content = topSpacerContent)
        item(content = titleContent)
        item {
            val view = state.view
            // There are three cases. A loaded view with offlineAvailable true shows the page. An
            // error, or offlineAvailable false, shows the retry button. A null view with no error
            // and offlineAvailable true leaves this item empty.
            if (view != null && state.offlineAvailable) {
                WebViewComponent(view = view, scrollable = false)
            } else if (state.errorState != null || !state.offlineAvailable) {
                secondaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.cart_aeroflot_retry),
                    onClick = { viewModel.onAction(CartAeroflotAction.RetryClicked) },
                )
            }
        }
        item(content = subtitleContent)
        item {
            // The field is fully controlled: each keystroke goes out as NumberChanged and appears
            // only once the view model puts it back into state.number.
            TPTextField(
                value = state.number,
                onValueChange = { viewModel.onAction(CartAeroflotAction.NumberChanged(it)) },
                modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                isError = state.isNumberValid == false,
                placeholder = stringResource(R.string.cart_aeroflot_number_hint),
            )
            // isNumberValid has three states. Null shows neither the error text nor the
            // cancel-card button, false shows the error text, and true shows the cancel-card
            // button.
            if (state.isNumberValid == false) {
                Text(
                    text = stringResource(R.string.cart_aeroflot_number_invalid),
                    color = AppTheme.colors.error,
                    style = AppTheme.typography.body,
                )
            }
            primaryButton(
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                text = stringResource(R.string.cart_aeroflot_save),
                enabled = state.number.isNotEmpty(),
                onClick = { viewModel.onAction(CartAeroflotAction.OkClicked) },
            )
        }
        if (products.isNotEmpty()) {
            item {
                Text(
                    text = state.restrictions?.reason.orEmpty(),
                    modifier = Modifier.padding(vertical = 8.dp),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.body,
                )
            }
            // Rows are keyed by product id, so ids must be unique within the list; a LazyColumn
            // throws on duplicate keys.
            items(products, key = { it.id }) { product ->
                Text(
                    text = product.name,
                    modifier = Modifier.padding(vertical = 4.dp),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.body,
                )
            }
            item {
                primaryButton(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                    text = stringResource(R.string.cart_aeroflot_remove_products),
                    enabled = !state.removed,
                    onClick = { viewModel.onAction(CartAeroflotAction.RemoveClicked) },
                )
            }
        }
        if (state.isNumberValid == true) {
            item {
                secondaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.cart_aeroflot_cancel_card),
                    onClick = { viewModel.onAction(CartAeroflotAction.CancelCard) },
                )
            }
        }
        item(content = bottomSpacerContent)
    }
}
