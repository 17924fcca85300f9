package mappers

import app.mapper.ProductV2Mapper
import ax.FavoritesPageQuery
import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.common.model.product.SearchItemType

/**
 * Maps the products of the Apollo 3 queries to the app's listing model: the fields the query
 * carries, everything else as ProductV2Mapper fills a product it has no data for.
 */
class ProductMapper(private val productV2Mapper: ProductV2Mapper) {

    fun map(
        product: FavoritesPageQuery.Product,
        listingTitle: String,
        isSearch: Boolean,
        searchItemType: SearchItemType?
    ): ListingProduct = productV2Mapper.mapListingProduct(null, listingTitle, isSearch, searchItemType).let { empty ->
        empty.copy(
            id = product.id,
            article = product.article,
            name = empty.name.copy(default = product.name, full = product.name),
            price = empty.price.copy(default = product.price)
        )
    }

    /** A listing product known only by its id (the compare list's products), titled [type]. */
    fun toListingProduct(productId: String, type: String): ListingProduct =
        productV2Mapper.mapListingProduct(null, type).copy(id = productId)
}
