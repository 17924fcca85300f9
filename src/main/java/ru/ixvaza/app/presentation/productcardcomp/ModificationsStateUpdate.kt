/*
 * Suspending reducer that copies a modifications widget, built from the given modifications, into
 * the passed state. The big brother part is a single-item flow run through the view model's status
 * combining, and it is built only when its cart is available.
 */
package ru.ixvaza.app.presentation.productcardcomp

import kotlinx.coroutines.flow.flowOf
import productcard.ProductCardItem
import productcard.ProductCardState
import productcard.ProductModificationsItem
import ru.ixvaza.common.model.product.v2.modifications.ProductV2Modifications

internal class ModificationsStateUpdate(
    private val modifications: ProductV2Modifications,
    private val model: ProductCardComposeViewModel,
) : suspend (ProductCardState) -> ProductCardState {
    override suspend fun invoke(state: ProductCardState): ProductCardState {
        val modificationsWidget =
            if (modifications.groups.isNotEmpty() || modifications.bigBrother.isCartAvailable) {
                ProductModificationsItem(
                    groups = modifications.groups,
                    bigBrother = if (modifications.bigBrother.isCartAvailable)
                        model.combineSingleStatuses(
                            flowOf(ProductCardItem(modifications.bigBrother))
                        ) else null
                )
            } else null
        // Empty groups with the cart unavailable give null here, which clears any earlier widget.
        return state.copy(modifications = modificationsWidget)
    }
}
