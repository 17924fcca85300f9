/*
 * Builds compare-screen analytics actions from a ListingProduct and hands them to the
 * AnalyticsManager, always tagged with the COMPARE screen and the LIST_COMPARE block.
 */
package analytics

import kotlinx.coroutines.flow.StateFlow
import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.facade.models.nativ.AnalyticsAction
import ru.ixvaza.facade.models.nativ.ProductAnalyticItem
import favoritescore.analyticItem

/** The compare products screen's events; a compare change is an addition or a removal as the compare list now stands. */
class CompareProductsAnalytics(
    private val analyticsManager: AnalyticsManager,
    private val compareState: StateFlow<Set<String>>,
) {
    /**
     * Reads the compare set at call time, so it must be called after the change has been applied.
     * A product whose id is now present is reported as added, otherwise as removed.
     */
    fun trackCompareChange(product: ListingProduct) = analyticsManager.track(
        if (product.id in compareState.value) {
            AnalyticsAction.AddToCompare(product.analyticItem(), ScreenName.COMPARE, BlockType.LIST_COMPARE)
        } else {
            AnalyticsAction.RemoveFromCompare(product.analyticItem(), ScreenName.COMPARE, BlockType.LIST_COMPARE)
        }
    )

    fun trackCartAdd(product: ListingProduct) = analyticsManager.track(
        AnalyticsAction.AddToCart(product.analyticItem(), screenName = ScreenName.COMPARE, blockType = BlockType.LIST_COMPARE, method = null)
    )

}
