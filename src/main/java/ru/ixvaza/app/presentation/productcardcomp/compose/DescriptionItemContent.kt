/*
 * Renders the product description as one lazy-list item, reading payment variants and deliveries
 * from the card state on each composition and handing them, with the product, to ItemDescription.
 */
package ru.ixvaza.app.presentation.productcardcomp.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import productcard.ProductCardState
import ru.ixvaza.app.presentation.productcardcomp.compose.cardtop.ItemDescription
import ru.ixvaza.common.model.product.v2.ProductV2

internal class DescriptionItemContent(
  private val product: ProductV2,
  private val state: ProductCardState,
  private val onD: (String) -> Unit,
  private val onE: (ProductPaymentVariantItem, Boolean) -> Unit,
  private val onF: (ProductDeliveryItem) -> Unit,
  private val onG: (ProductOptionItem) -> Unit,
  private val onH: (ProductTechSpec2Item) -> Unit,
  private val onI: (ProductOptionItem) -> Unit,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope) =
    with(scope) {
      // The six callbacks are passed on unchanged and positionally in constructor order, so they
      // have to line up with ItemDescription's parameters.
      ItemDescription(product, state.paymentVariants(), state.deliveries(), onD, onE, onF, onG, onH, onI)
    }
}
