/*
 * Bridges the shared featured-products view model to the catalog listing: each cart-add emission
 * becomes a ProductAdded action, and each cart-change emission calls onCartChanged. Each function
 * suspends for as long as its flow keeps collecting, so running both at once needs a separate
 * coroutine for each.
 */
package ru.ixvaza.app.presentation.catalog.listing.compose

import listing.ListingAction
import ru.ixvaza.app.presentation.catalog.listing.CatalogListingViewModel
import ru.ixvaza.repo.shared.FeaturedProductsSharedViewModel

suspend fun observeCartAdds(
    viewModel: FeaturedProductsSharedViewModel,
    model: CatalogListingViewModel,
) {
    viewModel.cartAddFlow.collect { product ->
        model.sendAction(ListingAction.ProductAdded(product))
    }
}

suspend fun observeCartChanges(
    viewModel: FeaturedProductsSharedViewModel,
    model: CatalogListingViewModel,
) {
    viewModel.cartChangedFlow.collect {
        model.onCartChanged()
    }
}
