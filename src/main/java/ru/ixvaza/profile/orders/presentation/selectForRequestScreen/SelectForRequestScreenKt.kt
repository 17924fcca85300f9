/*
 * Renders the screen where the user picks purchases from one order for a return, exchange or
 * warranty request. SelectForRequestScreen collects the state flow and hands each snapshot to
 * Screen, which shows the loading, error or success content in that priority. SuccessScreen splits
 * the order's purchases with state.isAvailable into an available and an unavailable card and draws
 * each purchase with Item. Checkbox taps write straight into state.selectedQuantities, quantity
 * changes go out through openQuantityPicker with the purchase id, and the bottom button passes a
 * copy of that id-to-quantity map to navigateNext. Every text that depends on the request kind
 * checks refund, then exchange, then repair, and falls back to the return wording.
 */
package ru.ixvaza.profile.orders.presentation.selectForRequestScreen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import errors.ErrorState
import kotlinx.coroutines.flow.StateFlow
import formatting.formatPrice
import requests.SelectForRequestState
import resources.R
import ru.ixvaza.compose.base.bottomNavBarPadding
import ru.ixvaza.compose.components.ErrorFlipperComponent
import ru.ixvaza.compose.components.fixedStatusBarsPadding
import resources.Drawables
import ru.ixvaza.compose.components.buttons.TPButton
import ru.ixvaza.compose.components.checkbox.TPCheckBox
import ru.ixvaza.compose.components.loader.LogoLoading
import ru.ixvaza.compose.components.topbar.TPTopBar
import ru.ixvaza.compose.components.utils.imagePainter
import ru.ixvaza.compose.theme.TPTheme
import extensions.orZero
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shared by every top bar on this file's screens; built without an explicit Locale, so it uses the
 * default locale and prints the unpadded day number followed by the full month name.
 */
private val dateFormat = SimpleDateFormat("d MMMM")

/**
 * Fills the screen with the error flipper, showing the error message as its title or an empty
 * title when the message is null; a tap on the component calls onRetry.
 */
@Composable
private fun ErrorScreen(
    error: ErrorState,
    onRetry: () -> Unit
) {
    ErrorFlipperComponent(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .bottomNavBarPadding(),
        imageRes = Drawables.icError,
        title = error.message.orEmpty(),
        onClick = onRetry
    )
}

/**
 * Draws one purchase row, with selected switching between the active and the dimmed look: checkbox
 * or spacer, overlay colour, text alpha of 1 or 0.7, the quantity badge and the subtitle. With
 * selected false the row gets 16dp of start padding plus the 16dp spacer, so it is indented 32dp;
 * with selected true and no onCheckedChange it gets no padding and only the 16dp spacer.
 */
@Composable
fun Item(
    imageUrl: String,
    quantity: Int,
    productName: String,
    price: Int,
    selectedQuantity: Int?,
    selected: Boolean,
    isChecked: Boolean = false,
    onCheckedChange: ((Boolean) -> Unit)? = null,
    openQuantityPicker: () -> Unit,
    subtitle: String = ""
) {
    Row {
        Row(
            modifier = Modifier.padding(start = if (!selected) 16.dp else 0.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The checkbox needs both the active look and a callback; otherwise the spacer keeps
            // the image in the same column as checked rows.
            if (selected && onCheckedChange != null) {
                TPCheckBox(
                    checked = isChecked,
                    onCheckedChange = onCheckedChange
                )
            } else {
                Spacer(modifier = Modifier.width(16.dp))
            }

            // The 62dp tile centres a 48dp image, which leaves a 7dp margin on each side for the
            // coloured background.
            Box(
                modifier = Modifier
                    .size(62.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(TPTheme.colors.textPrimary)
            ) {
                AsyncImage(
                    model = imagePainter(imageUrl),
                    contentDescription = "",
                    modifier = Modifier
                        .size(48.dp)
                        .align(Alignment.Center)
                )
                // Tinted layer laid over the whole tile after the image, so it draws on top of it:
                // the overlay colour for active rows and a half-transparent background for dimmed
                // ones.
                Box(
                    modifier = Modifier
                        .size(62.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(
                            if (selected) TPTheme.colors.overlay
                            else TPTheme.colors.background.copy(alpha = 0.5f)
                        )
                )
            }
        }

        Column(modifier = Modifier.padding(start = 12.dp, end = 16.dp)) {
            // Shows the purchase's total quantity, which is separate from the quantity picked for
            // the request shown in the badge.
            Text(
                text = stringResource(R.string.purchase_quantity, quantity),
                modifier = Modifier.padding(bottom = 4.dp),
                color = TPTheme.colors.textTertiary.copy(alpha = if (selected) 1f else 0.7f),
                style = TPTheme.typography.caption
            )
            Text(
                text = productName,
                modifier = Modifier,
                color = TPTheme.colors.textPrimary.copy(alpha = if (selected) 1f else 0.7f),
                style = TPTheme.typography.body
            )

            Spacer(modifier = Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Takes the remaining width, which pushes the badge to the end of the row.
                Text(
                    text = formatPrice(price, TPTheme.typography.bodyMedium),
                    modifier = Modifier.weight(1f),
                    color = TPTheme.colors.textPrimary.copy(alpha = if (selected) 1f else 0.7f),
                    style = TPTheme.typography.bodyMedium
                )
                // Badge example: quantity 3 with selectedQuantity 2 gives an accent badge reading
                // 2 that opens the picker on tap; quantity 1 gives a border-coloured badge with
                // accent text that does not respond to taps.
                if (selected) {
                    var badgeModifier: Modifier = Modifier
                        .clip(RoundedCornerShape(16.dp))
                        .background(if (quantity > 1) TPTheme.colors.accent else TPTheme.colors.border)
                    // The quantity can only be changed when the purchase holds more than one piece
                    if (quantity > 1) {
                        // The interaction source is remembered so the ripple state survives
                        // recomposition of the row.
                        badgeModifier = badgeModifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(),
                            onClick = { openQuantityPicker() }
                        )
                    }
                    Box(modifier = badgeModifier) {
                        // A null selectedQuantity is shown as 0.
                        Text(
                            text = stringResource(R.string.purchase_quantity, selectedQuantity.orZero()),
                            modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
                            color = if (quantity > 1) TPTheme.colors.textPrimary else TPTheme.colors.accent,
                            style = TPTheme.typography.label
                        )
                    }
                }
            }

            // The subtitle is only drawn for rows in the dimmed look and is formatted with the
            // request date string.
            if (!selected && subtitle.isNotEmpty()) {
                Text(
                    text = stringResource(R.string.request_date_format, subtitle),
                    modifier = Modifier.weight(1f),
                    color = TPTheme.colors.textSecondary,
                    style = TPTheme.typography.bodyMedium
                )
            }
        }
    }
}

/**
 * Centres the logo loader and applies the same bottom navigation padding as the error screen.
 */
@Composable
private fun LoadingScreen() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .bottomNavBarPadding(),
        contentAlignment = Alignment.Center
    ) {
        LogoLoading()
    }
}

/**
 * Entry point for the navigation layer. The flow is collected with lifecycle awareness, so new
 * states only arrive while the lifecycle is active, and each emission recomposes the content.
 */
@Composable
fun SelectForRequestScreen(
    navigateUp: () -> Unit,
    onRetry: () -> Unit,
    openQuantityPicker: (String) -> Unit,
    navigateNext: (Map<String, Int>) -> Unit,
    selectForRequestState: StateFlow<SelectForRequestState>
) {
    val state by selectForRequestState.collectAsStateWithLifecycle()

    Box(
        modifier = Modifier.background(TPTheme.colors.background)
    ) {
        Screen(navigateUp, onRetry, openQuantityPicker, navigateNext, state)
    }
}

/**
 * Loading takes precedence over an error, and an error takes precedence over content, so a state
 * that is loading and has an error still shows the loader. Any other state, including one without
 * an order, goes to the success content.
 */
@Composable
fun Screen(
    navigateUp: () -> Unit,
    onRetry: () -> Unit,
    openQuantityPicker: (String) -> Unit,
    navigateNext: (Map<String, Int>) -> Unit,
    state: SelectForRequestState
) {
    when {
        state.isLoading -> LoadingScreen()
        state.error != null -> ErrorScreen(state.error!!, onRetry)
        else -> SuccessScreen(navigateUp, openQuantityPicker, navigateNext, state)
    }
}

/**
 * Lays out a scrolling list made of a top bar, the available card, the unavailable card and a
 * bottom spacer, with the next button drawn over its lower edge.
 */
@Composable
fun SuccessScreen(
    navigateUp: () -> Unit,
    openQuantityPicker: (String) -> Unit,
    navigateNext: (Map<String, Int>) -> Unit,
    state: SelectForRequestState
) {
    // Both lists are recomputed on every recomposition. When the order or its purchases are null,
    // both are empty, so only the top bar and the bottom spacer are shown and there is no button.
    val selectedPurchases = state.order?.purchases?.filter { state.isAvailable(it) } ?: listOf()
    val notSelectedPurchases = state.order?.purchases?.filter { !state.isAvailable(it) } ?: listOf()

    Box(modifier = Modifier.fillMaxHeight()) {
        LazyColumn(
            modifier = Modifier.fixedStatusBarsPadding()
        ) {
            item {
                // The creation date is formatted with the shared day-and-month pattern and placed
                // in the subtitle next to the public order id.
                val orderDate = dateFormat.format(state.order?.createdAt)
                TPTopBar(
                    title = stringResource(
                        when {
                            state.refundAvailable -> R.string.return_request_title
                            state.exchangeAvailable -> R.string.exchange_request_title
                            state.repairAvailable -> R.string.warranty_request_title
                            else -> R.string.return_request_title
                        }
                    ),
                    subtitle = stringResource(
                        R.string.order_number_date,
                        state.order?.publicId.orEmpty(),
                        orderDate
                    ),
                    onNavClick = { navigateUp() }
                )
                Spacer(modifier = Modifier.height(16.dp))
            }

            // The header card has rounded top corners only. The rows below use the same horizontal
            // padding and surface colour, so they read as the body of that card.
            if (selectedPurchases.isNotEmpty()) {
                item {
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                            .background(TPTheme.colors.surface)
                    ) {
                        Text(
                            text = stringResource(
                                when {
                                    state.refundAvailable -> R.string.return_available_header
                                    state.exchangeAvailable -> R.string.exchange_available_header
                                    state.repairAvailable -> R.string.warranty_available_header
                                    else -> R.string.return_available_header
                                }
                            ),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp)
                                .padding(horizontal = 16.dp),
                            color = TPTheme.colors.textPrimary,
                            style = TPTheme.typography.title
                        )
                        Spacer(modifier = Modifier.height(25.dp))
                    }
                }
                // Rows are addressed by index so the last one can be found and left without a
                // divider.
                items(selectedPurchases.size) { index ->
                    val userPurchaseFull = selectedPurchases[index]
                    val product = userPurchaseFull.product
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .background(TPTheme.colors.surface)
                    ) {
                        Item(
                            imageUrl = product.media.firstOrNull()?.src ?: "",
                            quantity = userPurchaseFull.quantity,
                            selectedQuantity = state.selectedQuantities[userPurchaseFull.id] ?: 1,
                            productName = product.name.default,
                            price = userPurchaseFull.price,
                            selected = true,
                            isChecked = state.selectedQuantities.containsKey(userPurchaseFull.id),
                            onCheckedChange = { checked ->
                                if (checked) {
                                    state.selectedQuantities.put(userPurchaseFull.id, 1)
                                } else {
                                    state.selectedQuantities.remove(userPurchaseFull.id)
                                }
                            },
                            openQuantityPicker = { openQuantityPicker(userPurchaseFull.id) }
                        )
                        // Dividers go only between rows, so three rows get two dividers.
                        if (index != selectedPurchases.size - 1) {
                            Divider(
                                modifier = Modifier.padding(16.dp),
                                color = TPTheme.colors.border
                            )
                        }
                    }
                }
                // Leaves a 16dp gap under the available card before the next section.
                item {
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }

            // Same card layout as above for purchases that fail isAvailable, with the wording for
            // unavailable items.
            if (notSelectedPurchases.isNotEmpty()) {
                item {
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                            .background(TPTheme.colors.surface)
                    ) {
                        Text(
                            text = stringResource(
                                when {
                                    state.refundAvailable -> R.string.return_unavailable_header
                                    state.exchangeAvailable -> R.string.exchange_unavailable_header
                                    state.repairAvailable -> R.string.warranty_unavailable_header
                                    else -> R.string.return_unavailable_header
                                }
                            ),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp)
                                .padding(horizontal = 16.dp),
                            color = TPTheme.colors.textPrimary,
                            style = TPTheme.typography.title
                        )
                        Spacer(modifier = Modifier.height(25.dp))
                    }
                }
                items(notSelectedPurchases.size) { index ->
                    val userPurchaseFull = notSelectedPurchases[index]
                    val product = userPurchaseFull.product
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .background(TPTheme.colors.surface)
                    ) {
                        // No onCheckedChange is given here, so Item draws the spacer in place of a
                        // checkbox, and these purchases can never be added to the map from this
                        // screen.
                        Item(
                            imageUrl = product.media.firstOrNull()?.src ?: "",
                            quantity = userPurchaseFull.quantity,
                            productName = product.name.default,
                            price = userPurchaseFull.price,
                            selectedQuantity = state.selectedQuantities[userPurchaseFull.id] ?: 1,
                            selected = true,
                            openQuantityPicker = { openQuantityPicker(userPurchaseFull.id) }
                        )
                        // Rows here are separated by accent-coloured dividers, and the last row
                        // gets the deadline text in place of a divider.
                        if (index != notSelectedPurchases.size - 1) {
                            Divider(
                                modifier = Modifier.padding(16.dp),
                                color = TPTheme.colors.accent
                            )
                        } else {
                            // The deadline is taken from the last purchase in the list only, using
                            // the same refund, exchange, repair priority; when no kind is
                            // available it falls back to the exchange expiration date.
                            val date: Date? = when {
                                state.refundAvailable -> userPurchaseFull.refundExpirationDate
                                state.exchangeAvailable -> userPurchaseFull.exchangeExpirationDate
                                state.repairAvailable -> userPurchaseFull.repairExpirationDate
                                else -> userPurchaseFull.exchangeExpirationDate
                            }
                            // If the chosen expiration date is null, no deadline line is drawn.
                            if (date != null) {
                                // Prints a two-digit day and month and a four-digit year separated
                                // by dots, in the default locale.
                                val format = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
                                Text(
                                    text = stringResource(
                                        when {
                                            state.refundAvailable -> R.string.request_date_format
                                            state.exchangeAvailable -> R.string.exchange_date_format
                                            state.repairAvailable -> R.string.warranty_date_format
                                            else -> R.string.request_date_format
                                        },
                                        format.format(date)
                                    ),
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 16.dp)
                                        .padding(start = 16.dp),
                                    color = TPTheme.colors.textSecondary,
                                    style = TPTheme.typography.body
                                )
                            }
                        }
                    }
                }
                // Leaves a 16dp gap under the unavailable card.
                item {
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }

            // The 88dp spacer lets the last rows scroll up clear of the overlaid button.
            item {
                Spacer(modifier = Modifier.height(88.dp))
            }
        }

        // The button appears only when some purchase is available. It stays disabled until at
        // least one id is in the map, and toMap passes navigateNext a new map rather than the
        // state's mutable one.
        if (selectedPurchases.isNotEmpty()) {
            TPButton(
                enabled = state.selectedQuantities.isNotEmpty(),
                text = stringResource(R.string.select_for_request_next),
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 16.dp)
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                onClick = { navigateNext(state.selectedQuantities.toMap()) }
            )
        }
    }
}
