/*
 * Draws a price block: a divider, then a row with rounded bottom corners holding an optional price
 * column (with an optional bonus line) and an optional cart or secondary button. A part is shown
 * only when its ContentVisibility flag is set, and the price also needs a non-null priceRes; if no
 * part qualifies, nothing is emitted. The discounted flag changes the background, divider and
 * price text colors. When only the price or only a button is present, that part stretches to full
 * width. When both are present, the price takes the leftover width, aligned to the end, before a
 * 16dp gap and the button.
 */
package ru.ixvaza.compose.components.price

import androidx.annotation.StringRes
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import content.ContentVisibility
import ru.ixvaza.compose.components.buttons.TPButtonWire
import ru.ixvaza.compose.components.buttons.primaryButton
import strings.annotatedStringResource
import ru.ixvaza.compose.theme.AppTheme
import tp.icons.svg.R

/**
 * status chooses between the in-cart button, the loading button and the add-to-cart button.
 * outlined matters only for the secondary button. onPriceClick is wired to the bonus info icon,
 * not to the price text.
 */
@Composable
fun BlockPriceL(
    modifier: Modifier = Modifier,
    contentVisibility: ContentVisibility,
    @StringRes priceRes: Int? = null,
    @StringRes bonusRes: Int? = null,
    status: BlockPriceCartStatus = BlockPriceCartStatus.NOT_IN_CART,
    outlined: Boolean,
    discounted: Boolean = false,
    onCartClick: () -> Unit = {},
    onSecondaryClick: () -> Unit = {},
    onPriceClick: () -> Unit = {},
) {
    val backgroundColor = when {
        discounted -> AppTheme.colors.highlightBackground
        else -> AppTheme.colors.defaultBackground
    }

    val dividerColor = when {
        discounted -> AppTheme.colors.highlightDivider
        else -> AppTheme.colors.defaultDivider
    }

    val priceTextColor = when {
        // A discounted price is drawn in the default background color, set against the highlight
        // background.
        discounted -> AppTheme.colors.defaultBackground
        else -> AppTheme.colors.defaultText
    }

    // A bonus can never appear without a price, because hasBonus includes hasPrice; bonusRes is
    // also checked below.
    val hasPrice = priceRes != null && contentVisibility.hasPrice
    val hasBonus = hasPrice && contentVisibility.hasBonus
    val hasSecondary = contentVisibility.hasSecondaryButton
    val hasPrimary = contentVisibility.hasPrimaryButton
    // True when exactly one side is present. With a price and a button, true xor true gives false,
    // so they share the row. With a price only, false xor true gives true. With buttons only, true
    // xor false gives true. With neither, the result is false, but the block is not drawn at all.
    val isBigScreenOptimize = (hasPrimary || hasSecondary) xor hasPrice

    // With nothing to show, even the divider is left out, so the block takes no space.
    if (hasPrice || hasPrimary || hasSecondary) {
        Column(
            modifier = modifier.fillMaxWidth(),
        ) {
            Divider(
                color = dividerColor,
            )

            // Only the outer column takes the caller's modifier; this row and the price text
            // start from a fresh Modifier.
            Row(
                modifier = Modifier
                    .background(
                        color = backgroundColor,
                        shape = RoundedCornerShape(
                            bottomStart = 16.dp,
                            bottomEnd = 16.dp,
                        ),
                    )
                    .padding(16.dp),
            ) {
                // This is the same test as hasPrice, checked here against priceRes directly.
                if (priceRes != null && contentVisibility.hasPrice) {
                    Column(
                        modifier = when {
                            // The price fills the row when it is alone; otherwise weight(1f) gives
                            // it the width left after the gap and the button.
                            isBigScreenOptimize -> Modifier.align(Alignment.CenterVertically).fillMaxWidth()
                            else -> Modifier.align(Alignment.CenterVertically).weight(1f)
                        },
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        // A visible bonus flag does nothing without a bonusRes.
                        if (hasBonus && bonusRes != null) {
                            // IntrinsicSize.Min makes the row only as tall as the bonus text.
                            // fillMaxHeight plus aspectRatio(1f) then turns the icon box into a
                            // square as tall as that line.
                            Row(
                                modifier = Modifier.height(IntrinsicSize.Min),
                            ) {
                                Text(
                                    text = annotatedStringResource(bonusRes, AppTheme.typography.bonusStyle),
                                    color = AppTheme.colors.bonusText,
                                    textDecoration = TextDecoration.Underline,
                                    style = AppTheme.typography.bonusStyle,
                                )

                                Spacer(modifier = Modifier.width(4.dp))

                                // remember keeps one interaction source across recompositions, so
                                // the ripple state of the icon is not reset.
                                val interactionSource = remember { MutableInteractionSource() }
                                Box(
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .aspectRatio(1f, matchHeightConstraintsFirst = true)
                                        .clickable(
                                            indication = ripple(),
                                            interactionSource = interactionSource,
                                            onClick = onPriceClick,
                                        ),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    // contentDescription is null, so accessibility services do not
                                    // describe the icon.
                                    Image(
                                        imageVector = ImageVector.vectorResource(
                                            id = R.drawable.ic_bonus_info,
                                        ),
                                        contentDescription = null,
                                        contentScale = ContentScale.Fit,
                                    )
                                }
                            }
                        }

                        // When the price is alone it starts at the left; when it shares the row it
                        // aligns to the end, next to the button.
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = annotatedStringResource(priceRes, AppTheme.typography.priceStyle),
                            color = priceTextColor,
                            style = AppTheme.typography.priceStyle,
                            textAlign = when {
                                isBigScreenOptimize -> TextAlign.Start
                                else -> TextAlign.End
                            },
                        )
                    }
                }

                // The 16dp gap is only needed between a price and a button side by side.
                if (!isBigScreenOptimize) Spacer(Modifier.width(16.dp))

                // A stretched layout makes the button span the row; otherwise it keeps its own
                // width.
                val primaryBtnModifier = when {
                    isBigScreenOptimize -> Modifier.fillMaxWidth()
                    else -> Modifier
                }

                // The primary button wins: if both button flags are set, only the cart button is
                // shown and onSecondaryClick is never reachable.
                if (hasPrimary) {
                    when {
                        // Only IN_CART gets the wire-style button. NOT_IN_CART and LOADING both
                        // fall to the filled button, and LOADING just turns on its spinner. Both
                        // branches call onCartClick.
                        status == BlockPriceCartStatus.IN_CART -> {
                            TPButtonWire(
                                primaryBtnModifier,
                                stringResource(id = R.string.in_cart),
                                false,
                                false,
                                onClick = onCartClick,
                            )
                        }

                        else -> {
                            primaryButton(
                                primaryBtnModifier,
                                stringResource(id = R.string.to_cart),
                                false,
                                false,
                                true,
                                isLoading = status == BlockPriceCartStatus.LOADING,
                                onClick = onCartClick,
                            )
                        }
                    }
                } else if (hasSecondary) {
                    // outlined switches both the button style and the label string, and both
                    // variants call onSecondaryClick.
                    if (outlined) {
                        TPButtonWire(
                            primaryBtnModifier,
                            stringResource(id = R.string.block_price_secondary_outlined),
                            false,
                            onClick = onSecondaryClick,
                        )
                    } else {
                        primaryButton(
                            primaryBtnModifier,
                            stringResource(id = R.string.block_price_secondary),
                            false,
                            onClick = onSecondaryClick,
                        )
                    }
                }
            }
        }
    }
}
