/*
 * Shows one success snackbar per favorite-add event, with an action that sends a move request to
 * the listing view model.
 */
package ru.ixvaza.app.presentation.catalog.listing.compose

import action.ListingAction
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.catalog.listing.CatalogListingViewModel
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.repo.shared.FeaturedProductsSharedViewModel

/**
 * Collect favorite add events and show a snackbar with a move action.
 */
internal suspend fun CoroutineScope.collectFavoriteEvents(
    model: FeaturedProductsSharedViewModel,
    snackbarHostState: TPSnackbarHostState,
    context: Context,
    viewModel: CatalogListingViewModel,
) {
    // The emitted value is never read, so every event yields the same message and action
    // regardless of which product was added.
    model.favoriteAddFlow.collect {
        // Tapping the action dispatches ListingAction.MoveAction through the listing view model's
        // onAction entry point.
        snackbarHostState.showSuccessSnackbarWithDefaults(
            message = context.getString(R.string.favorites_added),
            actionLabel = context.getString(R.string.move_action),
            onAction = { viewModel.onAction(ListingAction.MoveAction) },
        )
    }
}
