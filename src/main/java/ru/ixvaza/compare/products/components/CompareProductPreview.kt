/*
 * Draws one product card for a comparison screen: a square image with a delete icon, the product
 * name, and a price row with a cart or subscribe button. A caller-supplied progress value from 0
 * to 1 shrinks the image padding, image corner radius and name height, and it also hides the
 * delete icon's backdrop. The height constants at the end give the size of each part of the card,
 * so screen layout code can account for that space.
 */
package ru.ixvaza.compare.products.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.common.model.product.isShowCart
import ru.ixvaza.common.model.product.isShowSubscribe
import ru.ixvaza.common.model.product.v2.pickFallbackPrice as oldPriceValue
import ru.ixvaza.common.model.product.v2.pickDisplayPrice as priceValue
import ru.ixvaza.compose.components.cart.CartButton
import ru.ixvaza.compose.components.cart.SubscribeButton
import ru.ixvaza.compose.components.price.BlockPriceCartStatus
import ru.ixvaza.compose.components.text.OldPrice
import ru.ixvaza.compose.components.text.TextPrice
import ru.ixvaza.compose.components.utils.imagePainter
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography
import items.CompareItem

/**
 * Card for one CompareItem. Each tap callback receives either the wrapped product or the whole
 * wrapper, because the cart and subscribe handlers need the item's status and subscription flag.
 */
@Composable
fun CompareProductPreview(
    modifier: Modifier = Modifier,
    productWrapper: CompareItem,
    progress: State<Float>,
    productClick: (ListingProduct) -> Unit,
    deleteClick: (ListingProduct) -> Unit,
    oldPriceClick: (ListingProduct) -> Unit,
    cartClick: (CompareItem) -> Unit,
    subscribeClick: (CompareItem) -> Unit
) {
    val product = productWrapper.product
    val status = productWrapper.status
    // Each value interpolates linearly on progress. For example, at progress 0.5 the padding is 16
    // − 4 = 12dp, the name height is 54 − 9 = 45dp and the corner radius is 16 − 2 = 14dp. At
    // progress 1 these values are 8dp, 36dp and 12dp.
    val imagePadding = remember {
        derivedStateOf { (16 - 8 * progress.value).dp }
    }
    val nameSize = remember {
        derivedStateOf { (54 - 18 * progress.value).dp }
    }
    val imageShape = remember {
        derivedStateOf { (16 - 4 * progress.value).dp }
    }
    val background = LocalTPColors.current.background
    // The backdrop is 72% opaque only when progress is exactly 0. Any other value, however small,
    // makes it fully transparent.
    val deleteBgColor = remember {
        derivedStateOf {
            if (progress.value == 0f) background.copy(alpha = 0.72f) else background.copy(
                alpha = 0f
            )
        }
    }
    // A null indication means tapping the card shows no ripple. The tap only forwards the product
    // to productClick.
    Column(
        modifier = modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = {
                productClick(product)
            },
        )
    ) {
        // With fill set to false, the box can take up to the height left over by the name and
        // price rows but does not have to use all of it. matchHeightConstraintsFirst sizes the
        // square from the height, so the image shrinks when height is tight.
        Box(modifier = Modifier.fillMaxWidth().weight(1f, fill = false)) {
            AsyncImage(
                model = imagePainter(product.media.firstOrNull()?.src),
                contentDescription = "product_image",
                modifier = Modifier
                    .aspectRatio(1f, matchHeightConstraintsFirst = true)
                    .clip(RoundedCornerShape(imageShape.value))
                    .background(LocalTPColors.current.background)
                    .padding(imagePadding.value)
            )
            // Because clip comes before clickable, the ripple stays inside the circle. The inner
            // 2dp padding leaves a 20dp glyph within the 24dp circle.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_delete),
                contentDescription = "delete_icon",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(6.dp)
                    .size(24.dp)
                    .clip(CircleShape)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(),
                        onClick = {
                            deleteClick(product)
                        }
                    )
                    .background(deleteBgColor.value, CircleShape)
                    .padding(2.dp),
                tint = LocalTPColors.current.accent
            )
        }
        Spacer(modifier = Modifier.height(SpacerLarge))
        // If the default name is empty, the full name is shown instead. The name keeps a fixed
        // height that shrinks with progress, and text that does not fit ends with an ellipsis.
        Text(
            modifier = Modifier.height(nameSize.value),
            text = product.name.default.ifEmpty { product.name.full },
            color = LocalTPColors.current.background,
            style = LocalTPTypography.current.typography,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(modifier = Modifier.height(SpacerSmall))
        Row(
            modifier = Modifier.height(ControlSize),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // The fallback price appears as a tappable old price only when it is positive. The
                // display price is always shown below it.
                val oldPrice = product.price.oldPriceValue()
                val price = product.price.priceValue()
                if (oldPrice > 0) {
                    OldPrice(
                        price = oldPrice,
                        color = LocalTPColors.current.accent,
                        onClick = { oldPriceClick(product) }
                    )
                }
                TextPrice(
                    price = price,
                    color = LocalTPColors.current.background,
                )
            }
            // The cart button takes precedence over the subscribe button. If neither check passes,
            // the row holds only the prices.
            if (product.isShowCart()) {
                CartButton(
                    isAdded = status == BlockPriceCartStatus.IN_CART,
                    isLoading = status == BlockPriceCartStatus.LOADING,
                    onCartClick = { cartClick(productWrapper) },
                )
            } else if (product.isShowSubscribe()) {
                SubscribeButton(
                    isSubscribed = productWrapper.isSubscribed,
                    onClick = { subscribeClick(productWrapper) },
                )
            }
        }
    }
}

private val SpacerLarge = 12.dp
private val SpacerSmall = 8.dp
/**
 * This is the same 54dp as the name height at progress 0.
 */
internal val ItemHeight = 54.dp
/**
 * 12dp plus 8dp gives 20dp.
 */
val BadgeSize = SpacerLarge + SpacerSmall
/**
 * Also used as the fixed height of the price row.
 */
val ControlSize = 36.dp

/** The sliders' heights beside the square image (CompareProductsScreen): the counter below the preview, then the preview's name, gap and price row, which fold as the specs scroll. */
internal val SlidersBaseHeight = CounterHeight
/**
 * This is 12dp for the gap above the name plus 54dp for the name, 66dp in total.
 */
internal val PreviewTitleHeight = SpacerLarge + ItemHeight
/**
 * The 8dp gap between the name and the price row.
 */
internal val PreviewSubtitleHeight = SpacerSmall
/**
 * Matches the 36dp price row height.
 */
internal val PreviewFooterHeight = ControlSize
