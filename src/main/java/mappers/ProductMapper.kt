/*
 * Fills product models from several GraphQL query types. Each mapper starts from an empty product
 * that ProductV2Mapper builds from null and copies in only the fields its query carries. The cart
 * upsale mapper builds a listing product with an empty title, then converts it with
 * toShortProduct, so null marketing and old prices fall back to the empty product's values. Order
 * mapping accepts null input, turning missing text into "" and a missing image into no media.
 * toCreditRestrictions treats a null list as empty.
 */
package mappers

import app.mapper.ProductV2Mapper
import ax.FavoritesPageQuery
import ax.GetCompareProductsQuery
import fragment.OrderImage
import fragment.OrderProduct
import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.common.model.product.SearchItemType
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Image
import f60.CartProductDto
import ru.ixvaza.common.model.product.toShortProduct

/**
 * Maps the products of the Apollo 3 queries to the app's listing model: the fields the query
 * carries, everything else as ProductV2Mapper fills a product it has no data for.
 */
class ProductMapper(private val productV2Mapper: ProductV2Mapper) {

    /**
     * For favourites, mapListingProduct gets no source product plus the caller's title, isSearch
     * and searchItemType, and its result is the base that copy edits. Only id, article, the names
     * and the default price are replaced, and the one query name goes into both default and full.
     * Name and price are edited through copies of the empty product's own nested objects, so their
     * other subfields keep the empty values. The other query mappers repeat this pattern
     * separately, so changing the copied fields here does not affect them.
     */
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

    /** innovation: a product of an innovation category's page (InnovationListingItemsQuery), titled by its category. */
    fun map(product: operations.InnovationListingItemsQuery.Product, listingTitle: String): ListingProduct =
        productV2Mapper.mapListingProduct(null, listingTitle).let { empty ->
            empty.copy(
                id = product.id,
                article = product.article,
                name = empty.name.copy(default = product.name, full = product.name),
                price = empty.price.copy(default = product.price)
            )
        }

    /** A compared product with the fields the compare query carries, titled [type]. */
    fun toListingProduct(product: GetCompareProductsQuery.Product, type: String): ListingProduct =
        productV2Mapper.mapListingProduct(null, type).let { empty ->
            empty.copy(
                id = product.id,
                article = product.article,
                name = empty.name.copy(default = product.name, full = product.name),
                price = empty.price.copy(default = product.price),
                canBuy = product.canBuy,
                canSubscribe = product.canSubscribe,
                canRequestPrice = product.canRequestPrice
            )
        }

    // orders begin
    /** A purchased product of an order (ru.ixvaza.repo.orders.OrdersMapper): the fields the order carries, the rest empty. */
    fun mapProduct(product: OrderProduct?): ShortProduct = productV2Mapper.mapShortProduct(null).let { empty ->
        empty.copy(
            id = product?.id.orEmpty(),
            article = product?.article.orEmpty(),
            name = empty.name.copy(default = product?.name.orEmpty(), full = product?.name.orEmpty()),
            media = listOfNotNull(product?.image?.let { mapImage(it) })
        )
    }

    /** An image of an order's fragments (product picture, payment icon). */
    fun mapImage(image: OrderImage?): ProductV2Image =
        ProductV2Image(id = image?.id.orEmpty(), name = image?.name.orEmpty(), src = image?.src.orEmpty())
    // orders end
    /** A product of the cart's upsale (Apollo 3 cart fragment) as a short product: the fields the cart carries, the rest as above. */
    fun toShortProduct(product: CartProductDto): ShortProduct =
        productV2Mapper.mapListingProduct(null, "").let { empty ->
            empty.copy(
                id = product.id,
                article = product.article,
                brand = empty.brand.copy(name = product.brand?.name.orEmpty()),
                isService = product.isService,
                isVipService = product.isVipService,
                name = empty.name.copy(default = product.name.name, full = product.name.name),
                price = empty.price.copy(
                    default = product.price.amount.price,
                    marketing = product.price.amount.marketingPrice ?: empty.price.marketing,
                    old = product.price.amount.oldPrice ?: empty.price.old
                ),
                url = product.url.orEmpty(),
                breadcrumbs = product.breadcrumbs.orEmpty()
            ).toShortProduct()
        }

    /** An order's credit groups (OrderCreditsQuery) as the pay-later restrictions; none gives none. */
    fun toCreditRestrictions(items: List<ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditGroup>?) =
        ru.ixvaza.common.model.product.v2.paylatercart.CreditRestrictionsV2(items.orEmpty())
}
