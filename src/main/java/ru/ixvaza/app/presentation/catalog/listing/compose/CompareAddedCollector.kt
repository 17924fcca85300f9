/*
 * Acts as a flow collector that answers each emitted string with a success snackbar saying an item
 * was added to comparison. Tapping the snackbar action sends OpenCompare to the listing view
 * model.
 */
package ru.ixvaza.app.presentation.catalog.listing.compose

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector
import listing.ListingAction
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.catalog.listing.CatalogListingViewModel
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState

class CompareAddedCollector(
    private val state: TPSnackbarHostState,
    private val context: Context,
    private val model: CatalogListingViewModel,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        showCompareAdded(value)
    }

    private suspend fun showCompareAdded(value: String) {
        // Because emit awaits this call, the next emission is handled only after
        // showSuccessSnackbar returns.
        state.showSuccessSnackbar(
            title = context.getString(R.string.compare_added),
            actionLabel = context.getString(R.string.compare_compare),
            onAction = { model.sendAction(ListingAction.OpenCompare) },
        )
    }
}
