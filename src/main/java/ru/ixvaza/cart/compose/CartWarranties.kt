/*
 * Renders a horizontally swipeable row of warranty cards for a cart product. CartWarranties sizes
 * each page from the available width and passes each warranty's fields to the private Warranty
 * card. Both callbacks capture the warranty, so the card tap and the cart-button tap each hand the
 * whole warranty object back to the caller. The default pager state reads warranties.size for its
 * page count, and getOrNull in the page content skips any index past the end of the list. Each
 * warranty's isLoading flag decides whether its cart button shows a dots loader or the cart icon.
 */
package ru.ixvaza.cart.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import resources.Drawables
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.compose.components.loader.DotsLoading
import ru.ixvaza.compose.components.text.TextPrice
import ru.ixvaza.compose.components.utils.imagePainter
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography
import tokens.CardTokens

@Composable
fun CartWarranties(
    modifier: Modifier = Modifier,
    warranties: List<CartListingUI.Product.Warranties.WarrantiesGroup.Warranty>,
    state: PagerState = rememberPagerState(pageCount = { warranties.size }),
    onWarrantyClick: (CartListingUI.Product.Warranties.WarrantiesGroup.Warranty) -> Unit,
    onWarrantyCartClick: (CartListingUI.Product.Warranties.WarrantiesGroup.Warranty) -> Unit,
) {
    Column(
        modifier = modifier
            .background(LocalTPColors.current.background)
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            // Subtracting 32dp removes the two 16dp content paddings, so a single card fills the
            // row: a 360dp row gives a 328dp page. With several cards, 48dp is subtracted, giving
            // a 312dp page; 16dp padding plus 312dp plus 12dp spacing puts the next card's start
            // at 340dp, so 20dp of it shows at the right edge.
            val pageWidth = when {
                warranties.size == 1 -> maxWidth - 32.dp
                else -> maxWidth - 48.dp
            }
            // Pages are keyed by warranty id so a page keeps its state when the list changes, and
            // ids must be distinct because pager keys must be unique.
            HorizontalPager(
                state = state,
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = 16.dp),
                pageSize = PageSize.Fixed(pageWidth),
                pageSpacing = 12.dp,
                key = { index -> warranties[index].id }
            ) { index ->
                val warranty = warranties.getOrNull(index) ?: return@HorizontalPager
                Warranty(
                    name = warranty.name,
                    price = warranty.price,
                    image = warranty.image,
                    isLoading = warranty.isLoading,
                    onClick = {
                        onWarrantyClick(warranty)
                    },
                    onCartClick = { onWarrantyCartClick(warranty) }
                )
            }
        }
    }
}

/**
 * Draws one card with the image, the name, the price and a round cart button. A tap anywhere on
 * the card calls onClick, and a tap on the cart button calls onCartClick instead.
 */
@Composable
private fun Warranty(
    modifier: Modifier = Modifier,
    name: String,
    price: Int,
    image: String,
    isLoading: Boolean,
    onClick: () -> Unit,
    onCartClick: () -> Unit
) {
    // The source is remembered so the card's ripple interaction state survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }

    // Clip comes before background and clickable so that both the fill and the ripple follow the
    // card shape. Padding comes after clickable, so the padded border is part of the touch area
    // too.
    Row(
        modifier = modifier
            .clip(CardTokens.shape)
            .background(LocalTPColors.current.surface)
            .clickable(
                indication = ripple(),
                interactionSource = interactionSource,
                onClick = onClick
            )
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            model = imagePainter(image),
            modifier = Modifier.size(CardTokens.imageSize),
            contentDescription = null
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Setting minLines and maxLines to 2 makes every card reserve two lines, which keeps
            // the price rows at the same height across pages; longer names end in an ellipsis.
            Text(
                text = name,
                color = LocalTPColors.current.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                minLines = 2,
                style = LocalTPTypography.current.body
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextPrice(
                    price = price
                )
                Spacer(Modifier.width(8.dp))
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clip(CircleShape)
                        .background(LocalTPColors.current.primary),
                    contentAlignment = Alignment.Center
                ) {
                    // While loading, the loader replaces the icon. Its empty clickable takes taps
                    // on the loader itself, so those taps do not reach the card's onClick.
                    if (isLoading) {
                        DotsLoading(
                            size = 4.dp,
                            spacing = 6.dp,
                            modifier = Modifier.clickable { },
                        )
                    } else {
                        // The icon fills the 36dp circle and clickable is applied before
                        // padding(8dp), so the whole circle can be tapped while the glyph is drawn
                        // inset. The surface tint contrasts with the primary background.
                        Icon(
                            imageVector = ImageVector.vectorResource(Drawables.ic_cart),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxSize()
                                .clickable(
                                    indication = ripple(),
                                    interactionSource = remember { MutableInteractionSource() },
                                    onClick = onCartClick
                                )
                                .padding(8.dp),
                            tint = LocalTPColors.current.surface
                        )
                    }
                }
            }
        }
    }
}
