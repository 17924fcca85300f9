/*
 * Turns each compare-removal event from the shared model into a success snackbar whose action
 * label comes from resources and whose action calls addToCompare for the same product with the
 * screen and block supplied by the caller, marking where the request came from.
 */
package ru.ixvaza.app.presentation.catalog.listing.compose

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import ru.ixvaza.app.R
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.repo.shared.FeaturedProductsSharedViewModel

/**
 * Collect compare removal events and show a snackbar whose action undoes the removal.
 */
internal suspend fun CoroutineScope.collectCompareRemovals(
    model: FeaturedProductsSharedViewModel,
    snackbarHostState: TPSnackbarHostState,
    context: Context,
    screenName: ScreenName,
    blockType: BlockType,
) {
    // The lambda captures this emission's productId, so each snackbar's action targets only the
    // product removed in that event, even if several removals arrive in a row.
    model.compareRemoveFlow.collect { productId ->
        snackbarHostState.showSuccessSnackbarWithDefaults(
            message = context.getString(R.string.compare_removed),
            actionLabel = context.getString(R.string.compare_cancel),
            onAction = {
                model.addToCompare(
                    product = productId,
                    fromScreen = screenName,
                    fromBlock = blockType,
                    value = false,
                )
            },
        )
    }
}
