/*
 * Handles each base info result for the catalog listing screen. An error result sets the state
 * view flipper from that result, and a success fills the listing and sets the toolbar title. A
 * loading result does nothing. A success changes the screen only when the model already holds
 * products paging data. PagingDataHandler covers the opposite arrival order by reading the stored
 * base info.
 */
package ru.ixvaza.app.presentation.catalog.listing

import result.Result
import ru.ixvaza.app.data.model.catalog.listing.CatalogListingBaseInfo

private class CatalogInfoResultHandler(
    private val model: CatalogListingViewModel,
    private val fragment: CatalogListingFragment
) : (Result<CatalogListingBaseInfo>) -> Unit {

    override fun invoke(result: Result<CatalogListingBaseInfo>) {
        onCatalogInfoResult(result)
    }

    private fun onCatalogInfoResult(result: Result<CatalogListingBaseInfo>) {
        // A loading result matches neither branch below, so it falls through with no effect.
        val isLoading: Boolean = result is Result.Loading

        if (!isLoading && result is Result.Error) {
            onCatalogInfoError(result)
        }

        if (!isLoading && result is Result.Success) {
            onCatalogInfoSuccess(result)
        }
    }

    private fun onCatalogInfoError(result: Result.Error<CatalogListingBaseInfo>) {
        result.cause
        CatalogListingFragment.getBindingOf(fragment).stateViewFlipper.setStateFromResult(result)
    }

    private fun onCatalogInfoSuccess(result: Result.Success<CatalogListingBaseInfo>) {
        val info = result.value

        // When paging data has not arrived yet, the success is dropped here and PagingDataHandler
        // fills the listing later.
        model.products.value?.let { pagingData ->
            CatalogListingFragment.fillListingOf(fragment, info, pagingData)
            CatalogListingFragment.getBindingOf(fragment).toolbar.title = info.title
        }
    }
}
