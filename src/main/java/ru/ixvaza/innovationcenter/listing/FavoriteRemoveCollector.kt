/*
 * Shows a success snackbar for each product emitted on the flow it collects. The snackbar's action
 * calls addToFavorites on the shared model for that product, with the stored screen name and the
 * LIST_CATALOG block type.
 */
package ru.ixvaza.innovationcenter.listing

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector
import resources.ResourceIds
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.repo.shared.FeaturedProductsSharedViewModel

class FavoriteRemoveCollector(
    private val state: TPSnackbarHostState,
    private val context: Context,
    private val model: FeaturedProductsSharedViewModel,
    private val screenName: ScreenName,
) : FlowCollector<ShortProduct> {
    /**
     * Every emitted product gets its own snackbar, and emit returns only after that call returns.
     */
    override suspend fun emit(value: ShortProduct) {
        showFavoriteSnackbar(value)
    }

    private suspend fun showFavoriteSnackbar(product: ShortProduct) {
        // The message and action label come from fixed string resources, so the snackbar text is
        // the same whatever the product is.
        val message = context.getString(ResourceIds.favoriteSnackbarMessage)
        // The product is captured in the action lambda, so tapping the action re-adds exactly the
        // product that was emitted.
        state.showSuccessSnackbar(
            message = message,
            actionLabel = context.getString(ResourceIds.favoriteSnackbarAction),
            // The action puts the product back into favorites
            onAction = {
                model.addToFavorites(product, screenName, BlockType.LIST_CATALOG, true)
            }
        )
    }
}
