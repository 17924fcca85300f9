/*
 * Draws the card of a product the user bought, as a screen that a fragment hosts and feeds through
 * callbacks. SoldProductCardScreen collects the state flow and chooses one of three views: a
 * loader, an error with retry, or a top bar over Content. Content reads the same state object and
 * lays out the product, its price and quantity, three Term rows and the action buttons. Which
 * parts can be tapped, and which buttons show, depends on whether the state carries a
 * shortProduct. Every tap only calls the matching callback, so all navigation and copying is done
 * by the caller.
 */
package ru.ixvaza.profile.orders.presentation.soldProductCard.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.extensions.formatPrice
import coil.compose.AsyncImage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.StateFlow
import resources.Drawables
import resources.R
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.compose.base.bottomNavBarPadding
import ru.ixvaza.compose.components.ErrorFlipperComponent
import ru.ixvaza.compose.components.buttons.TPButton
import ru.ixvaza.compose.components.fixedStatusBarsPadding
import ru.ixvaza.compose.components.loader.LogoLoading
import ru.ixvaza.compose.components.snackbar.TPSnackbarHost
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.compose.components.topbar.TPTopBar
import ru.ixvaza.compose.components.utils.imagePainter
import ru.ixvaza.compose.theme.AppTheme
import soldproduct.SoldProductCardState
import soldproduct.SoldProductTerm

/**
 * The sold product card in the form its fragment calls: the purchased product (photo, name,
 * article, price), its warranty, return and exchange terms, the return request, a question to
 * support, and the cart, favourites and compare buttons for the product as the order lists it.
 */
@Composable
fun SoldProductCardScreen(
    uiState: StateFlow<SoldProductCardState>,
    onBack: () -> Unit,
    snackbarState: TPSnackbarHostState,
    onProductClick: (ShortProduct) -> Unit,
    onCartClick: (ShortProduct) -> Unit,
    onCompareClick: (ShortProduct) -> Unit,
    onBuyClick: (ShortProduct) -> Unit,
    onPriceClick: (ShortProduct) -> Unit,
    onArticleClick: (String) -> Unit,
    onLabelClick: (ShortProduct, ProductV2Label) -> Unit,
    onRetry: () -> Unit,
    onShare: () -> Unit,
    onWarrantyCopy: () -> Unit,
    onRefundCopy: () -> Unit,
    onExchangeCopy: () -> Unit,
    onCloseClick: () -> Unit,
    onLinkClick: (String, String) -> Unit,
    onSupportClick: () -> Unit,
    onReturnClick: () -> Unit,
    onPhoneClick: (String) -> Unit,
) {
    // Collects only while the lifecycle is at least STARTED, and recomposes the screen on each new
    // state.
    val state by uiState.collectAsStateWithLifecycle()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
    ) {
        // Copied into a local val so the when branch can smart-cast it to non-null, which the
        // delegated state property does not allow.
        val error = state.error
        // The branches are checked in order, so loading wins over an error: a state with isLoading
        // true and an error set still shows the loader.
        when {
            state.isLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { LogoLoading() }
            // A null message gives an empty title, and the whole component retries through
            // onRetry.
            error != null -> ErrorFlipperComponent(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp)
                    .bottomNavBarPadding(),
                imageRes = Drawables.icError,
                title = error.message.orEmpty(),
                onClick = onRetry
            )
            else -> Column(modifier = Modifier.fixedStatusBarsPadding()) {
                // The top bar has exactly one action, so its tap handler ignores which action was
                // pressed and always shares.
                TPTopBar(
                    title = "",
                    actions = listOf(R.drawable.ic_share),
                    onNavClick = onBack,
                    onActionClick = { onShare() }
                )
                // Content gets the current state value rather than the flow, so it recomposes
                // whenever the outer state changes.
                Content(state, onProductClick, onCartClick, onCompareClick, onBuyClick, onPriceClick, onArticleClick,
                    onLabelClick, onWarrantyCopy, onRefundCopy, onExchangeCopy, onSupportClick, onReturnClick)
            }
        }
        // Drawn after the when inside the Box, so snackbars sit above the loader, the error and
        // the content alike, pinned to the bottom.
        TPSnackbarHost(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(horizontal = 16.dp)
                .bottomNavBarPadding(),
            hostState = snackbarState,
        )
    }
}

@Composable
private fun Content(
    state: SoldProductCardState,
    onProductClick: (ShortProduct) -> Unit,
    onCartClick: (ShortProduct) -> Unit,
    onCompareClick: (ShortProduct) -> Unit,
    onBuyClick: (ShortProduct) -> Unit,
    onPriceClick: (ShortProduct) -> Unit,
    onArticleClick: (String) -> Unit,
    onLabelClick: (ShortProduct, ProductV2Label) -> Unit,
    onWarrantyCopy: () -> Unit,
    onRefundCopy: () -> Unit,
    onExchangeCopy: () -> Unit,
    onSupportClick: () -> Unit,
    onReturnClick: () -> Unit,
) {
    // Without a product, Content draws nothing, and a loaded state shows only the top bar.
    val product = state.product ?: return
    // Optional: when it is null, the name and price cannot be tapped, no labels are shown, and the
    // buy, favourite and compare buttons are hidden.
    val shortProduct = state.shortProduct
    // Dates format as a two-digit day, a two-digit month and a four-digit year joined by dots. The
    // same formatter is shared by all three Term rows.
    val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
    // Scrolling comes before padding in the chain, so the padding scrolls along with the content.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp)
            .bottomNavBarPadding()
    ) {
        AsyncImage(
            model = imagePainter(product.imageUrl),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(240.dp),
            contentScale = ContentScale.Fit
        )
        // The click is enabled only when shortProduct exists, and the let inside also skips the
        // call when it is null.
        Text(
            modifier = Modifier
                .padding(top = 16.dp)
                .clickable(enabled = shortProduct != null) { shortProduct?.let(onProductClick) },
            text = product.name.value,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.titleLarge
        )
        Text(
            modifier = Modifier
                .padding(vertical = 8.dp)
                .clickable { onArticleClick(product.article) },
            text = stringResource(R.string.order_article, product.article),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.caption
        )
        // No labels are drawn when shortProduct or its label list is null. Each label's tap passes
        // both the product and that label.
        shortProduct?.labels?.forEach { label ->
            Text(
                modifier = Modifier
                    .padding(bottom = 4.dp)
                    .clickable { onLabelClick(shortProduct, label) },
                text = label.name,
                color = AppTheme.colors.accent,
                style = AppTheme.typography.caption
            )
        }
        // The click comes before the padding, so the whole padded row is the tap target.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = shortProduct != null) { shortProduct?.let(onPriceClick) }
                .padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.sold_product_price),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.bodyLarge
            )
            // The marketing price is used only when it is above zero, otherwise the default price.
            // For example, marketing 0 and default 1500 shows 1500, while marketing 1200 shows
            // 1200.
            Text(
                text = (product.price.marketing.takeIf { it > 0 } ?: product.price.default).formatPrice() + " ₽",
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.titleMedium
            )
        }
        // The quantity line is hidden when numberOrder is zero or negative.
        if (state.numberOrder > 0) {
            Text(
                text = stringResource(R.string.sold_product_quantity, state.numberOrder),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.bodyLarge
            )
        }
        Divider(modifier = Modifier.padding(vertical = 12.dp), color = AppTheme.colors.divider)
        // Each Term draws nothing when its term or the term's date is null, so missing terms leave
        // no gap apart from the fixed spacers.
        Term(state.warranty, R.string.sold_product_warranty_date, dateFormat, onWarrantyCopy)
        Term(state.refund, R.string.sold_product_refund_date, dateFormat, onRefundCopy)
        Term(state.exchange, R.string.sold_product_exchange_date, dateFormat, onExchangeCopy)
        Spacer(modifier = Modifier.height(16.dp))
        // A null refund makes the comparison false, so the return button shows only for a refund
        // term that is still available.
        if (state.refund?.isAvailable == true) {
            TPButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.sold_product_return),
                onClick = onReturnClick
            )
            Spacer(modifier = Modifier.height(8.dp))
        }
        // The support button always shows, whatever the product or its terms.
        TPButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.sold_product_support),
            filled = false,
            onClick = onSupportClick
        )
        if (shortProduct != null) {
            Spacer(modifier = Modifier.height(8.dp))
            // While the product is in the cart, the button shows the in-cart text and is disabled,
            // so a second buy cannot be sent from here.
            TPButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(if (state.isInCart) R.string.sold_product_in_cart else R.string.sold_product_buy),
                enabled = !state.isInCart,
                onClick = { onBuyClick(shortProduct) }
            )
            // Both buttons carry weight 1, so they split the row's width equally.
            Row(modifier = Modifier.padding(vertical = 8.dp)) {
                TPButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.sold_product_favorite),
                    filled = false,
                    onClick = { onCartClick(shortProduct) }
                )
                // Padding of 4 dp on every side gives this empty Spacer a width of 8 dp between
                // the two buttons.
                Spacer(modifier = Modifier.padding(4.dp))
                TPButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.sold_product_compare),
                    filled = false,
                    onClick = { onCompareClick(shortProduct) }
                )
            }
        }
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/** A term of the purchase: its end date while it lasts (a tap copies or shows it), else that it is over. */
@Composable
private fun Term(term: SoldProductTerm?, textRes: Int, dateFormat: SimpleDateFormat, onClick: () -> Unit) {
    // Returns before drawing anything when the term or its date is null. The smart cast then lets
    // the code below use term as non-null.
    val date: Date = term?.date ?: return
    // The row stays tappable even when the term is over. An expired term gets the over text after
    // a separator and is drawn in the secondary colour.
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 8.dp),
        text = stringResource(textRes, dateFormat.format(date)) +
            if (term.isAvailable) "" else " · " + stringResource(R.string.sold_product_term_over),
        color = if (term.isAvailable) AppTheme.colors.textPrimary else AppTheme.colors.textSecondary,
        style = AppTheme.typography.bodyLarge
    )
}
