/*
 * Renders a cart loyalty selection screen in Jetpack Compose, where every user action becomes a
 * CartLoyaltyIntent dispatched to the view model, and no selection state is kept in the UI.
 * CartLoyaltyScreen collects the view model's state in a lifecycle-aware way and lets that state
 * decide what appears. A network error replaces the whole screen. An "all privileges" toggle
 * appears only for more than one program. A coupon and gift group is always shown, followed by the
 * bonus sections filtered out of the state's sections. Each bonus row picks one of three layouts
 * from its lock flags, and the bottom apply button is shown only while nothing is loading. One-off
 * effects are collected separately and handled with the snackbar state, the context and the finish
 * callback.
 */
package ru.ixvaza.cart.loyalty

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cartloyalty.CartLoyaltyIntent
import cartloyalty.CartLoyaltySection
import errors.CartLoyaltyError
import formatting.bonusAnnotatedText as bonusAmountText
import kotlinx.coroutines.flow.filterIsInstance
import cartloyalty.CartLoyaltyEffect
import ru.ixvaza.cart.loyalty.model.CartBonusItem
import ru.ixvaza.cart.loyalty.model.CartLoyaltyItem
import ru.ixvaza.cart.loyalty.mvi.CartLoyaltyLoading
import ru.ixvaza.compose.components.TPGameButton
import ru.ixvaza.compose.components.GamePaddingValues
import ru.ixvaza.compose.components.buttons.TPButton
import ru.ixvaza.compose.components.buttons.TPButtonWire
import ru.ixvaza.compose.components.checkbox.TPCheckBox
import ru.ixvaza.compose.components.progress.TPFullscreenProgressBar
import ru.ixvaza.compose.components.snackbar.TPSnackbarHost
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.compose.components.topbar.TPTopBar
import ru.ixvaza.compose.components.utils.TPNetworkErrorScreen
import ru.ixvaza.compose.theme.AppTheme
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * Full-width wire button with 16dp padding on every side, shared by both branches of
 * CartAddGiftView so the button looks the same with or without the hint card.
 */
@Composable
private fun AddCartButton(onClick: () -> Unit) {
    TPButtonWire(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        text = stringResource(R.string.cart_loyalty_add_gift_button),
        onClick = onClick
    )
}

/**
 * With shouldAdd true, the button sits inside a rounded card below a hint text; otherwise the bare
 * button is emitted alone. CartCouponGiftGroup passes items.isEmpty(), so the hint appears only
 * when there are no coupons or gifts.
 */
@Composable
fun CartAddGiftView(shouldAdd: Boolean, addGiftClicked: () -> Unit) {
    if (shouldAdd) {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(AppTheme.colors.cardBackground)
        ) {
            // Only horizontal and top padding here; the space below the hint comes from the
            // button's own 16dp padding.
            Text(
                text = stringResource(R.string.cart_loyalty_add_gift_hint),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body,
            )

            AddCartButton(addGiftClicked)
        }
    } else {
        AddCartButton(addGiftClicked)
    }
}

/**
 * Emits the title and the list as sibling composables with no container of its own, so how they
 * are arranged depends on the caller's layout.
 */
@Composable
fun CartBonusGroup(
    title: String,
    items: List<CartBonusItem>,
    bonusClicked: (CartBonusItem) -> Unit
) {
    Text(
        text = title,
        modifier = Modifier.padding(16.dp),
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.title,
    )
    // The click callback is forwarded unchanged, and each row reports its own item through it.
    CartLoyaltyBonusesList(
        items,
        bonusClicked
    )
}

/**
 * Emits the title, the list only when it is non-empty, and the add-gift view in every case. For
 * example, zero items give the title plus the hint card with its button, while two items give the
 * title, two cards with a 16dp gap between them, and the bare button.
 */
@Composable
fun CartCouponGiftGroup(
    title: String,
    items: List<CartLoyaltyItem>,
    couponGiftClicked: (CartLoyaltyItem) -> Unit,
    addGiftClicked: () -> Unit
) {
    Text(
        text = title,
        modifier = Modifier.padding(16.dp),
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.title,
    )
    // The empty case is already covered by the hint card that CartAddGiftView shows when shouldAdd
    // is true.
    if (items.isNotEmpty()) {
        CartLoyaltyCouponGiftList(
            items,
            couponGiftClicked
        )
    }
    CartAddGiftView(
        shouldAdd = items.isEmpty(),
        addGiftClicked
    )
}

/**
 * Holds no checked state of its own: both the row click and the checkbox report the new value to
 * the caller. The checkbox therefore changes only after the caller supplies a new checked value.
 */
@Composable
fun CartLoyaltyAllPrivileges(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // The whole row is clickable and inverts the current value, so tapping the label behaves like
    // tapping the checkbox.
    Row(
        modifier = Modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = { onCheckedChange(!checked) }
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The row has no padding of its own, so this spacer supplies the 16dp leading gap.
        Spacer(modifier = Modifier.width(16.dp))
        TPCheckBox(
            modifier = Modifier.width(40.dp),
            checked = checked,
            onCheckedChange = onCheckedChange
        )
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.cart_loyalty_all_privileges),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body,
        )
    }
}

/**
 * Branch order matters. An item with both textLocked and checkboxLocked set is shown as
 * text-locked. Only the default layout receives the callback, so neither locked layout can be
 * toggled from here.
 */
@Composable
fun CartLoyaltyBonusesItem(
    cartBonusItem: CartBonusItem,
    onCheckedChange: () -> Unit,
) {
    when {
        cartBonusItem.textLocked ->
            TextLockedBonusItem(cartBonusItem = cartBonusItem)

        cartBonusItem.checkboxLocked ->
            CheckboxLockedBonusItem(cartBonusItem = cartBonusItem)

        else ->
            DefaultBonusItem(
                cartBonusItem = cartBonusItem,
                onCheckedChange = onCheckedChange
            )
    }
}

/**
 * Draws all bonus rows inside one rounded card, with the 16dp vertical padding applied inside the
 * background.
 */
@Composable
fun CartLoyaltyBonusesList(
    items: List<CartBonusItem>,
    bonusClicked: (CartBonusItem) -> Unit
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(AppTheme.colors.cardBackground)
            .padding(vertical = 16.dp)
    ) {
        // The callback reads items[index] when clicked; within one composition this is the same
        // element as cartBonusItem.
        items.forEachIndexed { index, cartBonusItem ->
            CartLoyaltyBonusesItem(
                cartBonusItem = cartBonusItem,
                onCheckedChange = { bonusClicked(items[index]) }
            )
        }
    }
}

/**
 * Both the card and its checkbox report the same loyaltyItem. The checkbox mark comes from
 * loyaltyItem.isChecked, so a toggle shows only once the caller passes an updated item.
 */
@Composable
fun CartLoyaltyCouponGiftItem(
    loyaltyItem: CartLoyaltyItem,
    onCheckedChange: (CartLoyaltyItem) -> Unit
) {
    // Modifier order matters here. Padding before clip and background gives an outer horizontal
    // margin, clickable after clip keeps the ripple inside the rounded card, and the final
    // vertical padding lies inside the clickable area.
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(AppTheme.colors.cardBackground)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = { onCheckedChange(loyaltyItem) }
            )
            .padding(vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The checkbox is pinned to the top of the row rather than centred, in a fixed 24dp by
        // 40dp box.
        TPCheckBox(
            modifier = Modifier
                .align(Alignment.Top)
                .height(24.dp)
                .width(40.dp),
            checked = loyaltyItem.isChecked,
            onCheckedChange = { onCheckedChange(loyaltyItem) }
        )
        Column {
            Text(
                text = loyaltyItem.name,
                modifier = Modifier
                    .padding(bottom = 8.dp)
                    .padding(top = 4.dp),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.caption,
            )
            // The balance line appears only for a strictly positive balance; zero or negative
            // hides it, while the expiration line below is always shown.
            if (loyaltyItem.balance > 0) {
                Row {
                    Text(
                        text = stringResource(R.string.cart_loyalty_coupon_balance),
                        color = AppTheme.colors.textSecondary,
                        style = AppTheme.typography.caption,
                    )
                    // The weighted spacer takes the free width and pushes the amount to the right
                    // edge.
                    Spacer(Modifier.weight(1f))
                    // bonusAmountText is the import alias of formatting.bonusAnnotatedText, called
                    // here with the caption style.
                    Text(
                        text = bonusAmountText(loyaltyItem.balance, AppTheme.typography.caption),
                        modifier = Modifier.padding(end = 16.dp),
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.caption,
                    )
                }
            }
            Spacer(Modifier.height(4.dp))
            Row {
                Text(
                    text = stringResource(R.string.cart_loyalty_coupon_expiration),
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.caption,
                )
                Spacer(Modifier.weight(1f))
                // expirationAt is shown exactly as the item provides it, with no formatting here.
                Text(
                    text = loyaltyItem.expirationAt,
                    modifier = Modifier.padding(end = 16.dp),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.caption,
                )
            }
        }
    }
}

/**
 * Puts a 16dp spacer only between cards. With three items, indexes 0 and 1 get one and index 2
 * (size - 1) does not; an empty list emits nothing.
 */
@Composable
fun CartLoyaltyCouponGiftList(
    items: List<CartLoyaltyItem>,
    couponGiftClicked: (CartLoyaltyItem) -> Unit
) {
    Column {
        items.forEachIndexed { index, loyaltyItem ->
            CartLoyaltyCouponGiftItem(
                loyaltyItem = loyaltyItem,
                onCheckedChange = couponGiftClicked
            )
            if (index < items.size - 1) {
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

/**
 * Top-level screen: reads state, routes every callback to viewModel.dispatch, and overlays the
 * loading indicators, the apply button and the snackbar host on the list.
 */
@Composable
fun CartLoyaltyScreen(
    viewModel: CartLoyaltyViewModel,
    finishWithResult: () -> Unit
) {
    val context = LocalContext.current
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED (its
    // default) and resumes when it returns.
    val state by viewModel.mutableState.collectAsStateWithLifecycle()
    // Remembered so the same host state survives recomposition and is shared by the effect handler
    // and TPSnackbarHost below.
    val snackbar = remember { TPSnackbarHostState() }

    // Keyed on the view model, so collection restarts only when a different instance is passed.
    // Effects that are not CartLoyaltyEffect are dropped by filterIsInstance.
    LaunchedEffect(viewModel) {
        viewModel.getEffects().filterIsInstance<CartLoyaltyEffect>().collect { effect ->
            effect.handle(snackbar, context, finishWithResult)
        }
    }

    // A type check: only a CartLoyaltyError switches to the error screen. The early return means
    // nothing below, including the snackbar host, is composed while it shows. Retry dispatches
    // RetryClick.
    if (state.error is CartLoyaltyError) {
        TPNetworkErrorScreen { viewModel.dispatch(CartLoyaltyIntent.RetryClick) }
        return
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
    ) {
        var snackbarHeight by remember { mutableIntStateOf(0) }

        Column(modifier = Modifier.padding(top = 36.dp)) {
            // The two icons send different intents: navigation dispatches BackClick and the action
            // icon dispatches Close.
            TPTopBar(
                title = stringResource(R.string.cart_loyalty_title),
                navIconRes = R.drawable.ic_back,
                actionIconRes = R.drawable.ic_close,
                onNavClick = { viewModel.dispatch(CartLoyaltyIntent.BackClick) },
                onActionClick = { viewModel.dispatch(CartLoyaltyIntent.Close) }
            )

            Box(modifier = Modifier.fillMaxSize()) {
                // The 72dp bottom content padding lets the last rows scroll above the bottom edge,
                // where the apply button is drawn over the list.
                LazyColumn(
                    contentPadding = PaddingValues(bottom = 72.dp)
                ) {
                    // With zero or one program the all-privileges toggle is left out entirely.
                    if (state.programsCount > 1) {
                        item {
                            CartLoyaltyAllPrivileges(
                                checked = state.allPrivileges,
                                onCheckedChange = {
                                    viewModel.dispatch(CartLoyaltyIntent.CheckAll(it))
                                }
                            )
                        }
                    }

                    // Read once into a local so the group and the spacer check below use the same
                    // list.
                    val couponGifts = state.couponGifts
                    // AddCartClickHandler(viewModel) is evaluated each time this item composes,
                    // and its result is passed as the add-gift click callback.
                    item {
                        CartCouponGiftGroup(
                            title = stringResource(R.string.cart_loyalty_coupon_gift_section),
                            items = couponGifts,
                            couponGiftClicked = {
                                viewModel.dispatch(CartLoyaltyIntent.GiftCouponClick(it))
                            },
                            addGiftClicked = AddCartClickHandler(viewModel),
                        )
                    }

                    // Only Bonuses sections are kept; any other section type in state.sections is
                    // not rendered by this screen.
                    val bonusSections = state.sections.filterIsInstance<CartLoyaltySection.Bonuses>()
                    // The gap appears only when both parts have content. If coupons are empty, the
                    // add-gift view is followed directly by the first bonus title.
                    if (couponGifts.isNotEmpty() && bonusSections.isNotEmpty()) {
                        item {
                            Spacer(modifier = Modifier.height(16.dp))
                        }
                    }

                    // All bonus sections share one lazy item, so they are composed together rather
                    // than one at a time as they scroll into view.
                    item {
                        bonusSections.forEach { section ->
                            CartBonusGroup(
                                title = section.title,
                                items = section.items
                            ) {
                                viewModel.dispatch(CartLoyaltyIntent.BonusClick(it))
                            }
                        }
                    }
                }

                // Full-screen loading covers the list with an opaque background. Both indicators
                // live in the inner Box, so the top bar stays visible.
                if (state.loading == CartLoyaltyLoading.FullScreen) {
                    TPFullscreenProgressBar(AppTheme.colors.background)
                }

                // Small loading uses the accent colour over a background at 0.8 alpha, so the list
                // stays faintly visible beneath it.
                if (state.loading == CartLoyaltyLoading.Small) {
                    TPFullscreenProgressBar(
                        AppTheme.colors.accent,
                        AppTheme.colors.background.copy(alpha = 0.8f)
                    )
                }

                // A non-null buttonText is passed as the animation URL of a game button in the
                // top-end corner; null shows no button. A click dispatches Navigate.
                state.buttonText?.let {
                    TPGameButton(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(GamePaddingValues()),
                        animationUrl = it,
                        onClick = {
                            viewModel.dispatch(CartLoyaltyIntent.Navigate)
                        }
                    )
                }
            }
        }

        // The apply button fades in only when loading is None and fades out on either loading
        // mode. It sits in the outer Box, aligned to the bottom over the list.
        AnimatedVisibility(
            visible = state.loading == CartLoyaltyLoading.None,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // Label choice: a count of 0 gives the empty text; a positive count with a positive
            // bonus gives the plural text followed by the amount in parentheses; otherwise only
            // the plural text. For example, count 3 and bonus 1500 give the plural form for 3
            // followed by the formatted 1500 in parentheses.
            TPButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                text =
                    if (state.count == 0) stringResource(R.string.cart_loyalty_button_empty)
                    else if (state.bonus > 0) "${
                        pluralStringResource(R.plurals.cart_loyalty_selected_bonuses, state.count, state.count)
                    } (${bonusAmountText(state.bonus, AppTheme.typography.captionBold)})"
                    else pluralStringResource(R.plurals.cart_loyalty_selected_bonuses, state.count, state.count)
                ,
                onClick = { viewModel.dispatch(CartLoyaltyIntent.ApplyClick) }
            )
        }

        // Composed after the apply button in the same Box, so a snackbar is drawn on top of it at
        // the bottom.
        TPSnackbarHost(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                .align(Alignment.BottomCenter)
                .onSizeChanged { snackbarHeight = it.height },
            hostState = snackbar
        )
    }
}


/**
 * Same layout as DefaultBonusItem, but the checkbox is disabled and always unchecked whatever
 * isChecked holds, and the row has no click handler.
 */
@Composable
fun CheckboxLockedBonusItem(cartBonusItem: CartBonusItem) {
    Row(
        verticalAlignment = Alignment.Top
    ) {
        TPCheckBox(
            modifier = Modifier
                .align(Alignment.Top)
                .height(24.dp)
                .width(40.dp),
            checked = false,
            onCheckedChange = { /* NOTHING */ },
            isEnabled = false
        )
        Column {
            Text(
                text = cartBonusItem.name,
                modifier = Modifier
                    .padding(bottom = 8.dp)
                    .padding(top = 4.dp),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.caption,
            )
            Row(
                modifier = Modifier.padding(top = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.cart_loyalty_bonus_amount_label),
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.caption,
                )
                Spacer(Modifier.weight(1f))
                Text(
                    text = cartBonusItem.balance.formatBonusAmount(),
                    modifier = Modifier.padding(end = 4.dp),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.caption,
                )
                // A null contentDescription marks the chevron as decorative, so accessibility
                // services skip it.
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_chevron),
                    contentDescription = null,
                    modifier = Modifier.padding(top = 1.dp, end = 16.dp)
                )
            }
        }
    }
}

/**
 * The row and its checkbox both call onCheckedChange with no argument; CartLoyaltyBonusesList
 * binds the item before passing the callback in. The mark follows cartBonusItem.isChecked.
 */
@Composable
fun DefaultBonusItem(
    cartBonusItem: CartBonusItem,
    onCheckedChange: () -> Unit
) {
    Row(
        verticalAlignment = Alignment.Top,
        modifier = Modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = ripple(),
            onClick = { onCheckedChange() }
        )
    ) {
        TPCheckBox(
            modifier = Modifier
                .align(Alignment.Top)
                .height(24.dp)
                .width(40.dp),
            checked = cartBonusItem.isChecked,
            onCheckedChange = { onCheckedChange() }
        )
        Column {
            Text(
                text = cartBonusItem.name,
                modifier = Modifier
                    .padding(bottom = 8.dp)
                    .padding(top = 4.dp),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.caption,
            )
            Row(
                modifier = Modifier.padding(top = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.cart_loyalty_bonus_amount_label),
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.caption,
                )
                Spacer(Modifier.weight(1f))
                Text(
                    text = cartBonusItem.balance.formatBonusAmount(),
                    modifier = Modifier.padding(end = 4.dp),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.caption,
                )
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_chevron),
                    contentDescription = null,
                    modifier = Modifier.padding(top = 1.dp, end = 16.dp)
                )
            }
        }
    }
}

/**
 * Shows a lock icon, the item name in the secondary colour and a fixed hint. It has no checkbox,
 * no amount and no click handling.
 */
@Composable
fun TextLockedBonusItem(cartBonusItem: CartBonusItem) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalAlignment = Alignment.Top
    ) {
        Image(
            imageVector = ImageVector.vectorResource(R.drawable.ic_lock),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(end = 16.dp)
        )
        Column {
            Text(
                text = cartBonusItem.name,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.subtitle,
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.cart_loyalty_bonus_locked_hint),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.caption,
            )
        }
    }
}

// Formats the amount with a space as the grouping separator.
fun Int.formatBonusAmount(): String {
    // getInstance is not guaranteed to return a DecimalFormat; the safe cast yields null in that
    // case, and the result falls back to plain toString.
    val nf = NumberFormat.getInstance(Locale.getDefault()) as? DecimalFormat
    // DecimalFormat.getDecimalFormatSymbols returns a copy, so changing the separator on it has no
    // effect until the copy is set back below.
    val symbols = nf?.decimalFormatSymbols
    symbols?.groupingSeparator = ' '
    if (nf != null) {
        // Without this assignment the formatter would keep the locale's own grouping separator.
        nf.decimalFormatSymbols = symbols
    }
    // A new formatter is built on every call. For example, 1234567 under an English default locale
    // becomes "1 234 567"; on the fallback path it stays "1234567".
    return nf?.format(this) ?: this.toString()
}
