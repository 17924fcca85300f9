/*
 * Defines the innovation listing's contract: an immutable state the fragment renders, actions its
 * taps send, and a one-shot effect sent back to the fragment. The state's productsFlow defaults to
 * an empty flow, which emits no page until a category's paged stream replaces it. Each product
 * item carries its favourite, subscription and cart marks beside the product, so the list can show
 * them without a lookup. The default selectedCategoryId is an empty string and the default
 * selectedIndex is 0.
 */
package innovationlisting

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import ru.ixvaza.common.model.CartStatusEnum
import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.repo.innovationcenter.model.InnovationCategory

/**
 * The innovation listing's state (InnovationListingViewModel): the center's categories, the selected one
 * and its index in the row, the selected category's products and the game's animation link.
 */
data class InnovationListingState(
    val selectedCategoryId: String = "",
    val categories: List<InnovationCategory> = emptyList(),
    val selectedIndex: Int = 0,
    val productsFlow: Flow<PagingData<ListingProductItem>> = emptyFlow(),
    val gameUrl: String? = null,
)

/** A product of the listing with its favourite, subscription and cart marks. */
data class ListingProductItem(
    val product: ListingProduct,
    val isFavorite: Boolean = false,
    val isSubscribed: Boolean = false,
    val cartStatus: CartStatusEnum = CartStatusEnum.NOT_IN_CART,
)

/** What the innovation listing's view model sends to its fragment. */
sealed class InnovationListingEffect {
    /**
     * The listing's only effect; it carries the whole ListingProduct.
     */
    data class AddToCart(val product: ListingProduct) : InnovationListingEffect()
}

/** What the innovation listing screen sends to its view model. */
sealed class InnovationListingAction {
    object Back : InnovationListingAction()
    /**
     * Sends the whole category, whereas the state keeps only its id in selectedCategoryId.
     */
    data class CategoryClick(val category: InnovationCategory) : InnovationListingAction()
    data class ProductClick(val product: ListingProduct) : InnovationListingAction()
    object FavoritesClick : InnovationListingAction()
    /**
     * Used for ShortProduct items, which ProductClick, taking a ListingProduct, does not cover.
     */
    data class ShortProductClick(val product: ShortProduct) : InnovationListingAction()
    data class AddToCartClick(val product: ListingProduct) : InnovationListingAction()
    /**
     * The field is named info but holds the whole product.
     */
    data class PriceInfoClick(val info: ListingProduct) : InnovationListingAction()
    object DeepLinkClick : InnovationListingAction()
}
