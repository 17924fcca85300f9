/*
 * Draws the cart's loyalty card and picks one of three layouts from a CartLoyaltyState: a list of
 * loyalty items for an authorized user, a login prompt, or an update prompt. CartLoyalty clips and
 * fills a box, then hands off to one layout. For the authorized case it first works out whether
 * any item is chosen and passes that flag to the header. Each item row then picks its title,
 * colors and subtitle from the item's type, locked, chosen and amount fields. Nothing is stored
 * here: callbacks are only passed on, and all colors and text styles come from the theme's
 * composition locals.
 */
package ru.ixvaza.cart.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import formatting.styledAnnotatedString as annotatedText
import formatting.bonusAnnotatedText
import modifiers.bottomDivider
import ru.ixvaza.cart.loyalty.formatBonusAmount
import ru.ixvaza.compose.components.buttons.TPButtonWire
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography
import ru.ixvaza.cart.compose.CartLoyaltyState.Authorized
import ru.ixvaza.cart.compose.CartLoyaltyState.Authorized.Item
import ru.ixvaza.cart.compose.CartLoyaltyState.Unauthorized
import ru.ixvaza.cart.compose.CartLoyaltyState.UpdateRequired
import shapes.TPShapes
import ru.ixvaza.compose.theme.TPTheme

/**
 * The caller's modifier is applied before the clip and background, so padding passed in ends up
 * outside the rounded, filled area.
 */
@Composable
fun CartLoyalty(
    modifier: Modifier = Modifier,
    state: CartLoyaltyState,
    onLoginClick: () -> Unit,
    onAboutClick: () -> Unit,
    onChangeClick: () -> Unit,
) {
    Box (modifier.then(Modifier.clip(TPShapes.medium).background(LocalTPColors.current.background))) {
        // hasChosen is worked out once with any over the items, so an empty item list gives false
        // and the header shows no selected label.
        when (state) {
            is Authorized ->
                CartLoyaltyAuthorized(state, state.items.any { it.chosen }, onChangeClick)
            Unauthorized -> CartLoyaltyUnauthorized(onLoginClick, onAboutClick)
            // The update-required layout takes the same two callbacks as the unauthorized one, and
            // its button also calls onLoginClick.
            UpdateRequired -> CartLoyaltyUpdateRequired(onLoginClick, onAboutClick)
        }
    }
}

/**
 * Lays out a header row with the title and a change control, then one row per loyalty item, all
 * inside a column with 8dp top and 12dp bottom padding.
 */
@Composable
private fun CartLoyaltyAuthorized(
    state: Authorized, hasChosen: Boolean, onChangeClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp, bottom = 12.dp),
    ) {

        Row(
            Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            LoyaltyTitle()
            Spacer(Modifier.weight(1f))
            // Only this inner row, the optional label plus the icon, responds to onChangeClick,
            // not the whole header.
            Row(
                Modifier.clickable(onClick = onChangeClick),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label appears only when some item is chosen, while the icon is always shown
                // and only its tint switches between primary and secondary.
                if (hasChosen) {
                    Text(
                        stringResource(R.string.cart_loyalty_selected),
                        color = LocalTPColors.current.primary,
                        style = LocalTPTypography.current.label
                    )
                }
                Icon(
                    ImageVector.vectorResource(R.drawable.ic_loyalty_change),
                    contentDescription = "loyalty program info",
                    modifier = Modifier.offset(y = 1.dp),
                    tint = if (hasChosen) LocalTPColors.current.primary else LocalTPColors.current.secondary
                )
            }
        }
        // For example, with 3 items lastIndex is 2, so items 0 and 1 get the 1dp divider and item
        // 2 does not. A single item has lastIndex 0 and gets no divider.
        state.items.forEachIndexed { i, item ->
            val itemModifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .let {
                    // every item except the last one gets a divider line
                    if (i < state.items.lastIndex)
                        it.then(Modifier.bottomDivider(LocalTPColors.current.divider, 1.dp))
                    else it
                }
            // The 16dp horizontal padding and the divider are set here, and CartLoyaltyItem adds
            // its own 8dp vertical padding inside them.
            CartLoyaltyItem(itemModifier, item)
        }
    }
}

/**
 * Builds two rows for one item: a title row with an optional icon, then a subtitle row whose text
 * depends on the item type and flags.
 */
@Composable
private fun CartLoyaltyItem(modifier: Modifier = Modifier, item: Item) {
    Column (
        modifier = modifier.padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        Row {
            // titleIcon is used as a drawable resource id, and a value of 0 or below means no
            // icon. In that case the title starts flush left, with no icon and no 8dp gap.
            if (item.titleIcon > 0) {
                Icon(
                    ImageVector.vectorResource(item.titleIcon), contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = LocalTPColors.current.primary
                )
                Spacer(Modifier.width(8.dp))
            }
            // Only BONUS has a locked title variant, and COUPON and GIFT each always use a single
            // fixed title.
            val title = when (item.type) {
                CartLoyaltyState.CartLoyaltyType.BONUS ->
                    if (item.locked) stringResource(R.string.cart_loyalty_bonus_title_locked)
                    else stringResource(R.string.cart_loyalty_bonus_title)
                CartLoyaltyState.CartLoyaltyType.COUPON ->
                    stringResource(R.string.cart_loyalty_coupon_title)
                CartLoyaltyState.CartLoyaltyType.GIFT ->
                    stringResource(R.string.cart_loyalty_gift_title)
            }
            // A locked bonus is the only case drawn in the secondary color. Every other title uses
            // the normal text color.
            val titleColor = when {
                item.type == CartLoyaltyState.CartLoyaltyType.BONUS && item.locked -> LocalTPColors.current.secondary
                else -> LocalTPColors.current.text
            }
            Text(title, color = titleColor, style = LocalTPTypography.current.subtitle)
        }
        Spacer(Modifier.height(4.dp))
        Row {
            // When there is no subtitle icon, an empty 22dp box takes its place, so the subtitle
            // text always starts 30dp in (22dp plus the 8dp spacer).
            if (item.subtitleIcon > 0) {
                Image(
                    ImageVector.vectorResource(item.subtitleIcon), contentDescription = null,
                    modifier = Modifier
                        .size(22.dp)
                        .padding(3.dp)
                )
            } else {
                Box(modifier = Modifier
                    .size(22.dp)
                    .padding(3.dp))
            }
            Spacer(Modifier.width(8.dp))
            // Each inner when checks its branches from top to bottom, so the order of the
            // conditions sets which message wins.
            when (item.type) {
                CartLoyaltyState.CartLoyaltyType.BONUS -> {
                    // For a bonus, locked beats chosen and chosen beats amount. For example,
                    // locked=true, chosen=true, amount=500 shows the locked text. A bonus that is
                    // unlocked and unchosen with amount 0 falls through to the empty message.
                    when {
                        item.locked ->
                            Text(
                                stringResource(R.string.cart_loyalty_bonus_locked),
                                color = LocalTPColors.current.secondary,
                                style = LocalTPTypography.current.caption
                            )
                        item.chosen ->
                            Text(
                                stringResource(R.string.cart_loyalty_bonus_chosen),
                                color = LocalTPColors.current.text,
                                style = LocalTPTypography.current.caption
                            )
                        item.amount > 0 ->
                            Text(
                                buildAnnotatedString {
                                    append(stringResource(R.string.cart_loyalty_bonus_available))
                                    append(" ")
                                    // The span's primary color overrides the Text's secondary
                                    // color, but only for the appended amount. The lead phrase
                                    // stays secondary.
                                    withStyle(SpanStyle(color = TPTheme.colors.primary)) {
                                        // bonusAnnotatedText turns the raw amount into styled text
                                        // using the caption style, and it is nested inside the
                                        // primary-colored span.
                                        append(bonusAnnotatedText(item.amount, LocalTPTypography.current.caption))
                                    }
                                },
                                color = LocalTPColors.current.secondary,
                                style = LocalTPTypography.current.caption
                            )
                        else ->
                            Text(
                                stringResource(R.string.cart_loyalty_bonus_empty),
                                color = LocalTPColors.current.secondary,
                                style = LocalTPTypography.current.caption
                            )
                    }
                }
                // Coupons ignore the chosen and locked flags, so only a positive amount changes
                // what is shown.
                CartLoyaltyState.CartLoyaltyType.COUPON -> {
                    when {
                        item.amount > 0 ->
                            Text(
                                annotatedText(
                                    stringResource(R.string.cart_loyalty_coupon_amount, item.amount.formatBonusAmount()),
                                    LocalTPTypography.current.caption
                                ),
                                color = LocalTPColors.current.text,
                                style = LocalTPTypography.current.caption
                            )
                        else ->
                            Text(
                                stringResource(R.string.cart_loyalty_coupon_empty),
                                color = LocalTPColors.current.secondary,
                                style = LocalTPTypography.current.caption
                            )
                    }
                }
                // For gifts, chosen is checked before amount, so a chosen gift shows the chosen
                // text even when its amount is positive.
                CartLoyaltyState.CartLoyaltyType.GIFT -> {
                    when {
                        item.chosen ->
                            Text(
                                stringResource(R.string.cart_loyalty_gift_chosen),
                                color = LocalTPColors.current.text,
                                style = LocalTPTypography.current.caption
                            )
                        item.amount > 0 ->
                            Text(
                                buildAnnotatedString {
                                    // item.amount is used twice here: as the quantity that picks
                                    // the plural form and as the format argument. For example, 1
                                    // and 5 can pick different forms depending on the locale's
                                    // plural rules.
                                    append(pluralStringResource(R.plurals.cart_loyalty_gift_available, item.amount, item.amount))
                                    append(" ")
                                    withStyle(SpanStyle(color = TPTheme.colors.primary)) {
                                        // After the plural phrase, the same amount is appended
                                        // again as styled, primary-colored text.
                                        append(bonusAnnotatedText(item.amount, LocalTPTypography.current.caption))
                                    }
                                },
                                color = LocalTPColors.current.secondary,
                                style = LocalTPTypography.current.caption
                            )
                        else ->
                            Text(
                                stringResource(R.string.cart_loyalty_gift_empty),
                                color = LocalTPColors.current.secondary,
                                style = LocalTPTypography.current.caption
                            )
                    }
                }
            }
        }
    }
}

/**
 * Shows the loyalty icon, the title and an info button in one header row, then a description and a
 * full-width primary login button.
 */
@Composable
private fun CartLoyaltyUnauthorized(onLoginClick: () -> Unit, onAboutClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(0.dp, 8.dp, 0.dp, 20.dp),
    ) {
        // The fixed 44dp height minus 8dp of vertical padding on each side leaves 28dp for the
        // icon, title and info button.
        Row(
            Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically

        ) {
            LoyaltyIcon()
            Spacer(Modifier.width(8.dp))
            LoyaltyTitle()
            // The weighted spacer takes up the leftover width, which pushes the info button to the
            // right end of the row.
            Spacer(Modifier.weight(1f))
            LoyaltyAbout(onClick = onAboutClick)
        }
        Text(
            stringResource(R.string.cart_loyalty_unauthorized_description),
            color = LocalTPColors.current.secondary,
            style = LocalTPTypography.current.body
        )
        Spacer(Modifier.height(16.dp))
        primaryButton(
            Modifier.fillMaxWidth(),
            text = stringResource(R.string.cart_loyalty_login),
            false,
            onClick = onLoginClick
        )
    }
}

/**
 * Uses the same structure and spacing as the unauthorized layout, but with the update description
 * and a wire-style button whose click still calls onLoginClick.
 */
@Composable
private fun CartLoyaltyUpdateRequired(onLoginClick: () -> Unit, onAboutClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(0.dp, 8.dp, 0.dp, 20.dp),
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically

        ) {
            LoyaltyIcon()
            Spacer(Modifier.width(8.dp))
            LoyaltyTitle()
            Spacer(Modifier.weight(1f))
            LoyaltyAbout(onClick = onAboutClick)
        }
        Text(
            stringResource(R.string.cart_loyalty_update_required_description),
            color = LocalTPColors.current.secondary,
            style = LocalTPTypography.current.body
        )
        Spacer(Modifier.height(16.dp))
        TPButtonWire(
            Modifier.fillMaxWidth(),
            text = stringResource(R.string.cart_loyalty_update),
            false,
            onClick = onLoginClick
        )
    }
}

/**
 * The caller's modifier comes first, then 2dp of top padding outside the 16dp size, so the
 * clickable area is only the 16dp icon and not the padding above it.
 */
@Composable
private fun LoyaltyAbout(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Icon(
        ImageVector.vectorResource(R.drawable.ic_info),
        contentDescription = "loyalty program info",
        modifier = modifier
            .padding(0.dp, 2.dp, 0.dp, 0.dp)
            .size(16.dp)
            .clickable(onClick = onClick),
        tint = LocalTPColors.current.secondary
    )
}

/**
 * Tinted with the accent color and left at the Icon's default size, since no size modifier is
 * given.
 */
@Composable
private fun LoyaltyIcon() {
    Icon(
        ImageVector.vectorResource(R.drawable.ic_loyalty),
        contentDescription = "loyalty program",
        tint = LocalTPColors.current.accent
    )
}

/**
 * Shared by the authorized header and both prompt layouts, so all of them show the same title text
 * and style.
 */
@Composable
private fun LoyaltyTitle() {
    Text(
        stringResource(R.string.cart_loyalty_title),
        color = LocalTPColors.current.text,
        style = LocalTPTypography.current.title
    )
}
