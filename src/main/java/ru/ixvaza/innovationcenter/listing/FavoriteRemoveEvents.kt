/*
 * Connects the shared model's favoriteRemoveFlow to a FavoriteRemoveCollector. The same model is
 * passed along so that the collector's snackbar action can add the removed product back through
 * it.
 */
package ru.ixvaza.innovationcenter.listing

import android.content.Context
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.repo.shared.FeaturedProductsSharedViewModel

class FavoriteRemoveEvents(
    private val model: FeaturedProductsSharedViewModel,
    private val state: TPSnackbarHostState,
    private val context: Context,
    private val screenName: ScreenName,
) {
    /**
     * Suspends while collecting, so it must be called from a coroutine; the screen name passed in
     * is what addToFavorites later receives.
     */
    suspend operator fun invoke() {
        model.favoriteRemoveFlow.collect(
            FavoriteRemoveCollector(
                state,
                context,
                model,
                screenName
            )
        )
    }
}
