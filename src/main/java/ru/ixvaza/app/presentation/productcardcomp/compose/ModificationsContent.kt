/*
 * Emits one lazy-list item for product modifications, a 40dp spacer first and then the list built
 * from state.modifications(), the product's article and the selection callback.
 */
package ru.ixvaza.app.presentation.productcardcomp.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import productcard.PhoneValidator
import androidx.compose.foundation.lazy.LazyItemScope
import ru.ixvaza.common.model.product.v2.ProductV2

internal class ModificationsContent(
  private val state: PhoneValidator,
  private val product: ProductV2,
  private val onSelect: (ProductV2ModificationItem) -> Unit,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope) {
    Spacer(modifier = Modifier.height(40.dp))
    // Modifications are read from state on each composition, so the list follows its current
    // value.
    with(scope) { productModifications(state.modifications(), product.article, onSelect) }
  }
}
