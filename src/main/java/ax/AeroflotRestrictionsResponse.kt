/*
 * Declares the Gson shapes of the cart lines the Aeroflot program excludes; a reader walks
 * Restrictions.info.info to Data, then to each item's product.
 */
package ax

import f60.CartProductDto

/** The cart lines the Aeroflot program does not cover (payload.restrictions of the aeroflot restrictions operation), as CartMapper.mapAeroflotRestrictions reads them. */
class AeroflotRestrictionsResponse {
    data class Restrictions(val info: Info?)

    data class Info(val info: Data?)

    data class Data(
        val reason: String?,
        val items: List<Item>?,
    )

    data class Item(val product: Product)

    data class Product(
        val article: String?,
        val product: ProductInfo,
    )

    /**
     * Name and price reuse the cart's Value wrapper with nullable contents.
     */
    data class ProductInfo(
        val name: CartProductDto.Value<String?>,
        val price: CartProductDto.Value<Int?>,
        val images: CartProductDto.Images?,
    )
}
