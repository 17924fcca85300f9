/*
 * Shows a horizontally scrolling row of sold-product previews, one per entry in products, with
 * 16dp side padding and 10dp gaps. Each entry's ProductV2 supplies the price, first label,
 * discount, first image and name, and the entry's cartStatus sets the cart state. Every callback
 * passes that ProductV2 on as the ShortProduct argument.
 */
package ru.ixvaza.profile.orders.presentation.soldProductCard.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import images.formatImage
import model.SoldProductItem
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.ProductV2StatusId
import ru.ixvaza.common.model.product.v2.pickDisplayPrice
import ru.ixvaza.compose.components.productpreview.productPreview

@Composable
fun ProductsSlider(
    products: List<SoldProductItem>,
    onCartClick: (shortProduct: ShortProduct) -> Unit,
    onLabelClick: (shortProduct: ShortProduct, label: ProductV2Label) -> Unit,
    onClick: (product: ShortProduct) -> Unit,
    onPriceInfoClick: (product: ShortProduct) -> Unit,
) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Items are built by index with no key, so each preview is identified only by its position
        // in the list.
        items(
            products.size,
        ) { index ->
            val product = products[index]
            val productV2 = product.product
            // With no labels the label is null, with no media the image URL is empty, and a
            // discount of zero or less becomes null.
            productPreview(
                price = when (productV2.status.id) {
                    // Sold-out products show the raw priceValue instead of the price chosen by
                    // pickDisplayPrice.
                    ProductV2StatusId.SOLD_OUT -> productV2.price.priceValue
                    else -> productV2.price.pickDisplayPrice()
                },
                label = productV2.labels.firstOrNull(),
                discount = productV2.price.discount.takeIf { it > 0 },
                imageUrl = productV2.media
                    .firstOrNull()
                    ?.src
                    ?.formatImage
                    .orEmpty(),
                title = productV2.name.value,
                cartState = product.cartStatus,
                onClick = {
                    onClick(productV2)
                },
                onLabelClick = {
                    onLabelClick(productV2, it)
                },
                onPriceInfoClick = {
                    onPriceInfoClick(productV2)
                },
                onCartClick = {
                    onCartClick(productV2)
                }
            )
        }
    }
}
