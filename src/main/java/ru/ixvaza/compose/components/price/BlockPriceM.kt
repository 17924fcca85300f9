/*
 * Draws a price panel with rounded bottom corners as one row: an optional price column, two
 * animated icon toggles, then either a cart button or a subscribe button. ContentVisibility flags
 * choose which parts appear, and highlight swaps the background and price colors. The panel keeps
 * no state of its own: every click goes straight to a callback, so the caller must pass new
 * values, such as cartStatus or isSubscribed, to change what is shown.
 */
package ru.ixvaza.compose.components.price

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.interaction.MutableInteractionSource
import content.ContentVisibility
import formatting.formatPrice
import resources.R
import ru.ixvaza.compose.components.cart.CartButton
import ru.ixvaza.compose.components.cart.SubscribeButton
import ru.ixvaza.compose.components.icon.LottieIcon
import ru.ixvaza.compose.theme.AppTheme

/**
 * oldPrice is drawn large in the price color, and price is drawn struck through above it, so the
 * struck-through value needs both prices.
 */
@Composable
fun BlockPriceM(
    modifier: Modifier = Modifier,
    oldPrice: Int? = null,
    price: Int? = null,
    contentVisibility: ContentVisibility,
    isFirstIconActive: Boolean = false,
    isSecondIconActive: Boolean = false,
    isSubscribed: Boolean = false,
    cartStatus: BlockPriceCartStatus = BlockPriceCartStatus.NOT_IN_CART,
    // highlight - альтернативная цветовая схема блока
    highlight: Boolean = false,
    onFirstIconClick: () -> Unit = {},
    onSecondIconClick: () -> Unit = {},
    onCartClick: () -> Unit = {},
    onSubscribeClick: () -> Unit = {},
    onInfoClick: () -> Unit = {},
) {
    // In highlight mode the price takes ocean20, the normal background color, so price and
    // background trade roles.
    val bgColor = if (highlight) AppTheme.colors.lowAccent else AppTheme.colors.ocean20
    val priceColor = if (highlight) AppTheme.colors.ocean20 else AppTheme.colors.ocean100

    val hasRequiredPriceForOldPrice = oldPrice != null
    // The price column needs a non-null oldPrice and hasPrice; a price without oldPrice shows
    // nothing.
    val shouldShowOldPrice = hasRequiredPriceForOldPrice && contentVisibility.hasPrice
    // Being built on shouldShowOldPrice, the struck-through row can never appear without the
    // column that holds it.
    val shouldShowPriceRow = shouldShowOldPrice && contentVisibility.isPriceRowVisible
    val shouldShowIcons = contentVisibility.isIconsVisible
    // Both buttons may be flagged, but the cart button wins and the subscribe button is then
    // skipped below.
    val shouldShowCartButton = contentVisibility.hasPrimaryButton
    val shouldShowSubscribeButton = contentVisibility.isSubscribeButtonVisible

    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(
                bgColor,
                RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 16.dp, bottomStart = 16.dp)
            )
            .padding(16.dp)
    ) {
        Row {
            if (shouldShowOldPrice) {
                // weight(1f) gives this column all spare width, which pushes the icons and button
                // to the end.
                Column(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .weight(1f),
                    verticalArrangement = Arrangement.Top
                ) {
                    // зачёркнутая цена показывается только при включённой строке цены
                    price?.takeIf { shouldShowPriceRow }?.let { crossedPrice ->
                        Row(
                            modifier = Modifier
                                .height(IntrinsicSize.Min)
                        ) {
                            Text(
                                text = formatPrice(crossedPrice, AppTheme.typography.footNoteRegular),
                                color = AppTheme.colors.stroke,
                                textDecoration = TextDecoration.LineThrough,
                                style = AppTheme.typography.footNoteRegular
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            // The row above is capped at the text's intrinsic height, so
                            // fillMaxHeight plus aspectRatio with height first makes a square tap
                            // target exactly one text line tall.
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .aspectRatio(1f, matchHeightConstraintsFirst = true)
                                    .clickable(
                                        interactionSource = remember {
                                            // remember keeps the same interaction source across
                                            // recompositions, so the ripple state is not reset on
                                            // each redraw.
                                            MutableInteractionSource()
                                        },
                                        indication = ripple(),
                                        onClick = onInfoClick
                                    ),
                                contentAlignment = Alignment.CenterStart
                            ) {
                                // ContentScale.Inside never enlarges the icon past its own size
                                // inside the square box.
                                Image(
                                    imageVector = ImageVector.vectorResource(R.drawable.ic_info),
                                    contentDescription = null,
                                    contentScale = ContentScale.Inside
                                )
                            }
                        }
                    }
                    // oldPrice is already known non-null here; the check also gives Kotlin the
                    // smart cast to Int.
                    if (oldPrice != null) {
                        Text(
                            text = formatPrice(oldPrice, AppTheme.typography.priceMedium),
                            color = priceColor,
                            style = AppTheme.typography.priceMedium
                        )
                    }
                }
                Spacer(modifier = Modifier.widthIn(max = 16.dp))
            }
            // иконки
            if (shouldShowIcons) {
                // With no price column and no subscribe button, nothing else is weighted, so this
                // empty weighted box takes the spare width. For example, with hasPrice false,
                // icons on and the cart on, the icons and the cart end up flush right.
                if (!shouldShowOldPrice && !shouldShowSubscribeButton) {
                    Box(modifier = Modifier.weight(1f))
                }
                val iconsModifier = Modifier.align(Alignment.CenterVertically)
                Row(
                    modifier = if (!shouldShowOldPrice && shouldShowSubscribeButton) {
                        iconsModifier.weight(1f)
                    } else {
                        iconsModifier
                    },
                    horizontalArrangement = Arrangement.End
                ) {
                    LottieIcon(
                        modifier = Modifier.align(Alignment.CenterVertically),
                        playing = isFirstIconActive,
                        R.raw.first_icon_animation,
                        onClick = onFirstIconClick
                    )
                    // The gap between the two icons is kept between 12 and 16 dp.
                    Spacer(modifier = Modifier.widthIn(min = 12.dp, max = 16.dp))
                    LottieIcon(
                        modifier = Modifier.align(Alignment.CenterVertically),
                        playing = isSecondIconActive,
                        R.raw.second_icon_animation,
                        onClick = onSecondIconClick
                    )
                    // The trailing gap is added only when a button follows, so the icons sit flush
                    // against the edge otherwise.
                    if (shouldShowCartButton || shouldShowSubscribeButton) {
                        Spacer(modifier = Modifier.widthIn(min = 12.dp, max = 16.dp))
                    }
                }
            }
            // корзина / подписка
            if (shouldShowCartButton) {
                // The status maps onto two flags: LOADING gives isAdded false and isLoading true,
                // IN_CART gives true and false, and NOT_IN_CART gives both false.
                val isAdded = cartStatus == BlockPriceCartStatus.IN_CART
                val isLoading = cartStatus == BlockPriceCartStatus.LOADING
                CartButton(
                    isAdded = isAdded,
                    isLoading = isLoading,
                    onCartClick = onCartClick
                )
            } else if (shouldShowSubscribeButton) {
                // Reached only when the cart button is hidden, so the two buttons never show
                // together.
                SubscribeButton(
                    isSubscribed = isSubscribed,
                    onClick = onSubscribeClick
                )
            }
        }
    }
}
