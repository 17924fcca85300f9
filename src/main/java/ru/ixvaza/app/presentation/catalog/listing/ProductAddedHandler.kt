/*
 * Callback that passes each product reported as added to the view model's openShortProduct. It
 * keeps no state besides the model.
 */
package ru.ixvaza.app.presentation.catalog.listing

import ru.ixvaza.common.model.product.ShortProduct

private class ProductAddedHandler(private val model: CatalogListingViewModel) :
    (ShortProduct) -> Unit {

    override fun invoke(addedProduct: ShortProduct) {
        onProductAdded(addedProduct)
    }

    private fun onProductAdded(addedProduct: ShortProduct) {
        model.openShortProduct(addedProduct)
    }
}
