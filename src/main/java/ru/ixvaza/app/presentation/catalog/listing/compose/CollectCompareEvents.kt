/*
 * Passes each value from the shared model's compare-add flow, in emission order, to
 * showCompareAdded along with the snackbar host, context and listing view model.
 */
package ru.ixvaza.app.presentation.catalog.listing.compose

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import ru.ixvaza.app.presentation.catalog.listing.CatalogListingViewModel
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.repo.shared.FeaturedProductsSharedViewModel

/**
 * Collect compare add events and show a snackbar for each of them.
 */
internal suspend fun CoroutineScope.collectCompareEvents(
    model: FeaturedProductsSharedViewModel,
    snackbarHostState: TPSnackbarHostState,
    context: Context,
    viewModel: CatalogListingViewModel,
) {
    // collect suspends the calling coroutine until the flow completes, so code after this call
    // does not run while events keep arriving.
    model.compareAddFlow.collect {
        showCompareAdded(it, snackbarHostState, context, viewModel)
    }
}
