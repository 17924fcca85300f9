/*
 * Turns each favorite-removal event from the shared model into a success snackbar whose action
 * calls addToFavorites for that product, tagged with the caller's screen and block. It matches the
 * compare-removal collector step for step, differing only in flow, strings and model method.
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
 * Collect favorite removal events and show a snackbar whose action undoes the removal.
 */
internal suspend fun CoroutineScope.collectFavoriteRemovals(
    model: FeaturedProductsSharedViewModel,
    snackbarHostState: TPSnackbarHostState,
    context: Context,
    screenName: ScreenName,
    blockType: BlockType,
) {
    // Each collected productId is captured by its own onAction lambda, and value = false is sent
    // along with the caller's screen and block.
    model.favoriteRemoveFlow.collect { productId ->
        snackbarHostState.showSuccessSnackbarWithDefaults(
            message = context.getString(R.string.favorites_removed),
            actionLabel = context.getString(R.string.favorites_cancel),
            onAction = {
                model.addToFavorites(
                    product = productId,
                    fromScreen = screenName,
                    fromBlock = blockType,
                    value = false,
                )
            },
        )
    }
}
