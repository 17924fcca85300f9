package favoritesmodel

import ru.ixvaza.common.model.CartStatusEnum
import ru.ixvaza.common.model.product.ListingProduct

/** A product of the favourites list with whether it is in the cart, the compare list, the favourites and the user's subscriptions. */
data class FavoritesItem(
    val product: ListingProduct,
    val cartStatus: CartStatusEnum,
    val inCompare: Boolean,
    val inFavorites: Boolean,
    val subscribed: Boolean,
)
