/*
 * Renders a fixed-width product card as a Compose column: a label badge row, an image, a two-line
 * name, a price block and a circular cart control. The isHighlighted flag picks one color pair for
 * the card background and for the name and current price. The cart control is chosen from
 * cartStatus: outlined, filled, a loading indicator or nothing. Taps on the card, badge, info icon
 * and cart control each go to their own callback, and the inner clickables handle taps inside
 * their own bounds instead of the card's onClick.
 */
package ru.ixvaza.compose.components.productpreview

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import formatting.formatPrice
import resources.R
import ru.ixvaza.common.model.CartStatusEnum
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.compose.components.loader.DotsLoading
import ru.ixvaza.compose.components.utils.imagePainter
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.AppTheme

/**
 * Компонента элемента списка предпросмотра товара.
 */
@Composable
fun ProductPreviewS(
    modifier: Modifier = Modifier,
    name: String,
    image: String,
    priceRes: Int? = null,
    oldPriceRes: Int? = null,
    cartStatus: CartStatusEnum,
    label: ProductV2Label?,

    isHighlighted: Boolean = false,
    notInCartIconRes: Int = R.drawable.ic_add_to_cart,
    inCartIconRes: Int = R.drawable.ic_in_cart,

    onClick: () -> Unit,
    onCartClick: () -> Unit = {},
    onLabelClick: (ProductV2Label) -> Unit = {},
    onInfoClick: () -> Unit = {},
) {
    // When highlighted, the card takes the surface color and the text takes the background color,
    // so the text reuses the color the card itself has when not highlighted.
    val backgroundColor = if (isHighlighted) {
        AppTheme.colors.surface
    } else {
        AppTheme.colors.background
    }
    val textColor = if (isHighlighted) {
        AppTheme.colors.background
    } else {
        AppTheme.colors.hint
    }
    // Width is fixed at 162dp whatever the caller's modifier asks for. The clip comes before
    // background and clickable, so both the fill and the press ripple follow the 16dp rounded
    // corners.
    Column(
        modifier = modifier
            .width(162.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(backgroundColor)
            .clickable(onClick = onClick),
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(Modifier.height(8.dp))
        // remember(label) rebuilds the list only when label changes, so recompositions for other
        // reasons reuse the same list instance. A null label gives an empty list.
        Badges(
            badgeList = remember(label) {
                label
                    ?.let { listOf(it) }
                    ?: emptyList()
            },
            modifier = Modifier
                .padding(start = 8.dp),
            onBadgeClick = onLabelClick,
        )
        Spacer(Modifier.height(6.dp))
        AsyncImage(
            model = imagePainter(image),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height(120.dp),
        )
        Spacer(Modifier.height(4.dp))
        // Setting minLines and maxLines both to 2 gives every card the same name height: a
        // one-word name still takes two lines, and a longer one is cut off after two.
        Text(
            text = name,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            color = textColor,
            maxLines = 2,
            minLines = 2,
            style = AppTheme.typography.body,
        )
        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // The price column is centered vertically against the 36dp cart control, which is
            // usually taller than the price text.
            Column(
                modifier = Modifier
                    .align(Alignment.CenterVertically),
            ) {
                // The old price shows only when oldPriceRes is given. It is drawn struck through
                // and followed by the info icon that calls onInfoClick.
                if (oldPriceRes != null) {
                    Row {
                        Text(
                            text = formatPrice(oldPriceRes, AppTheme.typography.overline),
                            color = AppTheme.colors.secondary,
                            textDecoration = TextDecoration.LineThrough,
                            style = AppTheme.typography.overline,
                        )
                        Spacer(Modifier.width(2.dp))
                        // Clip comes before clickable, so the ripple is round. The padding comes
                        // after clickable, so the 2dp around the icon is also part of the tap
                        // area.
                        Box(
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .clip(CircleShape)
                                .clickable { onInfoClick() }
                                .padding(2.dp),
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_info),
                                contentDescription = null,
                            )
                        }
                    }
                }
                // If both prices are null the column is empty, but the row and the cart control
                // still render.
                if (priceRes != null) {
                    Text(
                        text = formatPrice(priceRes, AppTheme.typography.caption),
                        color = textColor,
                        style = AppTheme.typography.caption,
                    )
                }
            }
            // The weighted spacer takes all leftover width, which pushes the cart control to the
            // right edge beside the prices.
            Spacer(Modifier.weight(1f))
            // Both cart icons use the same chain. The 36dp size with 8dp padding on each side
            // leaves 36 − 2×8 = 20dp for the vector. Each branch remembers its own
            // MutableInteractionSource for the ripple.
            when (cartStatus) {
                // The in-cart state is outlined: a 1dp primary border with a primary-tinted icon
                // on the card's own background.
                CartStatusEnum.IN_CART -> Icon(
                    imageVector = ImageVector.vectorResource(id = inCartIconRes),
                    contentDescription = null,
                    modifier = Modifier
                        .size(36.dp)
                        .align(Alignment.CenterVertically)
                        .clip(CircleShape)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(),
                            onClick = onCartClick,
                        )
                        .border(
                            width = 1.dp,
                            color = AppTheme.colors.primary,
                            shape = CircleShape,
                        )
                        .padding(8.dp),
                    tint = AppTheme.colors.primary,
                )

                // The not-in-cart state is the inverse: a filled primary circle with the icon
                // tinted in the background color.
                CartStatusEnum.NOT_IN_CART -> Icon(
                    imageVector = ImageVector.vectorResource(id = notInCartIconRes),
                    contentDescription = null,
                    modifier = Modifier
                        .size(36.dp)
                        .align(Alignment.CenterVertically)
                        .clip(CircleShape)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(),
                            onClick = onCartClick,
                        )
                        .background(AppTheme.colors.primary)
                        .padding(8.dp),
                    tint = AppTheme.colors.background,
                )

                // The loading box keeps the same 36dp circle, so the row does not change height
                // while the status changes. Its no-op clickable on the loader takes taps on the
                // dots so they do not reach the card's onClick.
                CartStatusEnum.LOADING -> Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clip(CircleShape)
                        .background(LocalTPColors.current.primary),
                    contentAlignment = Alignment.Center,

                    content = {
                        DotsLoading(
                            4.dp,
                            6.dp,
                            modifier = Modifier
                                .clickable(onClick = {})
                        )
                    }
                )

                else -> Unit
            }
        }
        // The bottom spacer gives the card 16dp of space under the price row.
        Spacer(Modifier.height(16.dp))
    }
}
