/*
 * Collects the shared model's favoriteAddFlow with a FavoriteMessageCollector built from the
 * snackbar host state, context and listing view model.
 */
package ru.ixvaza.innovationcenter.listing

import android.content.Context
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.repo.shared.FeaturedProductsSharedViewModel

class FavoriteAddEvents(
    private val model: FeaturedProductsSharedViewModel,
    private val state: TPSnackbarHostState,
    private val context: Context,
    private val viewModel: InnovationListingViewModel
) {
    /**
     * Suspends for as long as the collection runs, so it must be called from a coroutine; each
     * call builds a new collector.
     */
    suspend operator fun invoke() {
        model.favoriteAddFlow.collect(
            FavoriteMessageCollector(
                state,
                context,
                viewModel
            )
        )
    }
}
