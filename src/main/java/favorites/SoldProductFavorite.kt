/*
 * Keeps a favourite's id and article; the second constructor takes both from a FavoriteProduct.
 */
package favorites

import ax.FavoriteProduct

/** A product in the user's favourites. */
data class SoldProductFavorite(val id: String, val article: String) {
    constructor(product: FavoriteProduct) : this(product.id, product.article)
}
