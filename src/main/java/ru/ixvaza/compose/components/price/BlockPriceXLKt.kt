/*
 * Renders a price card with rounded bottom corners. Its top row holds the current price, an
 * optional struck-through old price with an info tap target and a bonus caption, next to either a
 * buy button or a favorites button. Below it sits an optional clickable details caption, centered.
 * ContentVisibility flags and nullable inputs decide which pieces appear, isInverted swaps theme
 * colors, and price50 decides whether the price and a button share the row or one element fills
 * it. All clicks go to the caller's lambdas.
 */
package ru.ixvaza.compose.components.price

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import formatting.formatPrice
import resources.Drawables
import resources.Strings
import ru.ixvaza.compose.components.buttons.TPButtonWire
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.theme.AppTheme
import visibility.ContentVisibility

/**
 * status affects only the buy button and isFavorite only the favorites button; onWireClick is
 * wired solely to the favorites buttons, and onBuyClick to both buy-button states.
 */
@Composable
fun BlockPriceXL(
    modifier: Modifier = Modifier,
    price: Int? = null,
    oldPrice: Int? = null,
    bonusText: String? = null,
    description: String? = null,
    subtitle: String? = null,
    contentVisibility: ContentVisibility,
    status: BlockPriceCartStatus = BlockPriceCartStatus.NOT_IN_CART,
    isFavorite: Boolean = false,
    isInverted: Boolean = false,
    onBuyClick: () -> Unit = {},
    onWireClick: () -> Unit = {},
    onDetailsClick: () -> Unit = {},
    onOldPriceInfoClick: () -> Unit = {},
) {
    // Each color follows isInverted; backgroundColorXL is used only for the divider between the
    // top row and the details caption.
    val bgColor = if (isInverted) AppTheme.colors.backgroundInverted else AppTheme.colors.background
    val backgroundColorXL = if (isInverted) AppTheme.colors.dividerInverted else AppTheme.colors.divider
    val priceColor = if (isInverted) AppTheme.colors.textInverted else AppTheme.colors.textPrimary
    val bonusTextColor = if (isInverted) AppTheme.colors.textAccent else AppTheme.colors.textSecondary

    // The price needs both a non-null value and the visibility flag, and the old price also
    // requires hasPrice, so it never appears without the current price.
    val hasPrice = price != null && contentVisibility.isPriceVisible
    val showOldPrice = hasPrice && contentVisibility.isOldPriceVisible
    val showBonus = contentVisibility.isBonusVisible
    val showBuyButton = contentVisibility.isBuyButtonVisible
    val showFavoriteButton = contentVisibility.isFavoriteButtonVisible
    // required is true when the top row has at least one element to draw.
    val required = hasPrice || showBuyButton || showFavoriteButton
    val showDetails = contentVisibility.isDetailsVisible && description != null
    // Only one of the price block and a button is shown, so it takes the whole row
    val price50 = hasPrice xor (showBuyButton || showFavoriteButton)

    // When neither section has content nothing is emitted, so no empty background or padding is
    // left behind.
    if (required || showDetails) {
        // The background is applied before the padding so the color also covers the padded area;
        // only the bottom corners are rounded.
        Column(
            modifier =
                modifier
                    .background(bgColor, RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp))
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 6.dp)
        ) {
            if (required) {
                Row {
                    if (hasPrice) {
                        // RowScope alignment centers the price column vertically against a taller
                        // button.
                        val priceModifier = Modifier.align(Alignment.CenterVertically)
                        Column(
                            modifier =
                                if (price50) {
                                    priceModifier.fillMaxWidth()
                                } else {
                                    // With weight(1f) the price takes whatever width is left after
                                    // the spacer and the button are measured.
                                    priceModifier.weight(1f)
                                },
                            verticalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            // takeIf returns null when showOldPrice is false, so the old-price row
                            // is skipped even if oldPrice is set.
                            oldPrice?.takeIf { showOldPrice }?.let { value ->
                                Row(
                                    modifier = Modifier.height(IntrinsicSize.Min)
                                ) {
                                    Text(
                                        text = formatPrice(value, AppTheme.typography.priceOld),
                                        modifier = Modifier.align(Alignment.Bottom),
                                        color = AppTheme.colors.textTertiary,
                                        textDecoration = TextDecoration.LineThrough,
                                        style = AppTheme.typography.priceOld
                                    )
                                    Spacer(Modifier.width(4.dp))
                                    Box(
                                        modifier =
                                            Modifier
                                                .fillMaxHeight()
                                                .aspectRatio(1f, matchHeightConstraintsFirst = true)
                                                .clickable(
                                                    interactionSource = remember { MutableInteractionSource() },
                                                    indication = ripple(),
                                                    onClick = onOldPriceInfoClick
                                                ),
                                        contentAlignment = Alignment.CenterStart
                                    ) {
                                        Image(
                                            imageVector = ImageVector.vectorResource(Drawables.icInfo),
                                            contentDescription = null,
                                            contentScale = ContentScale.Inside
                                        )
                                    }
                                }
                            }
                            // hasPrice already implies a non-null price; this check lets price be
                            // smart-cast for formatPrice.
                            if (price != null) {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = if (price50) Arrangement.End else Arrangement.Start
                                ) {
                                    Text(
                                        text = formatPrice(price, AppTheme.typography.price),
                                        color = priceColor,
                                        style = AppTheme.typography.price
                                    )
                                    // The bonus caption only appears next to a current price and
                                    // only when the bonus flag allows it.
                                    bonusText?.takeIf { showBonus }?.let { bonus ->
                                        Spacer(Modifier.width(4.dp))
                                        // IntrinsicSize.Max sizes this row to its content, while
                                        // the text's weight lets it shrink and ellipsize on one
                                        // line when space runs out, keeping the icon visible.
                                        Row(
                                            modifier =
                                                Modifier
                                                    .align(Alignment.CenterVertically)
                                                    .width(IntrinsicSize.Max)
                                        ) {
                                            // The bonus string is formatted into the
                                            // Strings.bonusFormat resource.
                                            Text(
                                                text = stringResource(Strings.bonusFormat, bonus),
                                                modifier = Modifier.weight(1f),
                                                color = bonusTextColor,
                                                overflow = TextOverflow.Ellipsis,
                                                maxLines = 1,
                                                style = AppTheme.typography.caption
                                            )
                                            Spacer(Modifier.width(4.dp))
                                            Image(
                                                imageVector = ImageVector.vectorResource(Drawables.icBonus),
                                                contentDescription = null,
                                                modifier = Modifier.size(14.dp).align(Alignment.CenterVertically)
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The gap between price and button is added only when they share the row, and
                    // its width is capped at 16dp.
                    if (!price50) {
                        Spacer(Modifier.widthIn(max = 16.dp))
                    }

                    // If both button flags are set, the buy button wins and the favorites button
                    // is not shown.
                    if (showBuyButton) {
                        val buttonModifier =
                            if (price50) {
                                Modifier.fillMaxWidth()
                            } else {
                                // Beside the price the buy button has a fixed 106dp width and the
                                // weighted price column gets the rest.
                                Modifier.width(106.dp)
                            }

                        // IN_CART shows a wire button, LOADING passes isLoading = true to the
                        // primary button, and NOT_IN_CART shows a plain primary button; every
                        // state calls onBuyClick.
                        if (status == BlockPriceCartStatus.IN_CART) {
                            TPButtonWire(
                                buttonModifier,
                                stringResource(Strings.inCart),
                                false,
                                false,
                                onClick = onBuyClick
                            )
                        } else {
                            primaryButton(
                                buttonModifier,
                                stringResource(Strings.buy),
                                false,
                                false,
                                isLoading = status == BlockPriceCartStatus.LOADING,
                                onClick = onBuyClick
                            )
                        }
                    } else if (showFavoriteButton) {
                        val buttonModifier =
                            if (price50) {
                                Modifier.fillMaxWidth()
                            } else {
                                // Beside the price the favorites button keeps its own measured
                                // width instead of a fixed one.
                                Modifier
                            }

                        // isFavorite picks between a wire button and a primary button, and both
                        // call onWireClick.
                        if (isFavorite) {
                            TPButtonWire(
                                buttonModifier,
                                stringResource(Strings.inFavorites),
                                false,
                                onClick = onWireClick
                            )
                        } else {
                            primaryButton(
                                buttonModifier,
                                stringResource(Strings.toFavorites),
                                false,
                                onClick = onWireClick
                            )
                        }
                    }
                }
            }

            // The divider only separates two present sections, with 10dp above it and 6dp below
            // it.
            if (required && showDetails) {
                Spacer(Modifier.height(10.dp))
                Divider(color = backgroundColorXL)
                Spacer(Modifier.height(6.dp))
            }

            // showDetails already implies a non-null description; repeating the check lets
            // description be smart-cast to String for Text.
            if (showDetails && description != null) {
                // Clipping before clickable bounds the ripple to the 32dp rounded shape, and
                // padding after clickable makes the vertical padding part of the tap area.
                Column(
                    modifier =
                        Modifier
                            .clip(RoundedCornerShape(32.dp))
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = ripple(color = AppTheme.colors.textTertiary),
                                onClick = onDetailsClick
                            )
                            .padding(vertical = 6.dp)
                            .align(Alignment.CenterHorizontally)
                            .fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = description,
                        color = AppTheme.colors.textAccent,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.caption
                    )
                    // The optional subtitle goes under the description in the tertiary color; a
                    // null subtitle adds nothing.
                    subtitle?.let {
                        Text(
                            text = it,
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            color = AppTheme.colors.textTertiary,
                            style = AppTheme.typography.caption
                        )
                    }
                }
            }
        }
    }
}
