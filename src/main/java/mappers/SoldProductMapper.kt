/*
 * Builds the sold product card model from the by-article query, defaulting every missing number or
 * string.
 */
package mappers

import utils.toImageUrl
import queries.ProductByArticleQuery
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.profile.orders.ProductModel

/** The product of ProductByArticleQuery as the sold product card shows it; no product gives null. */
class SoldProductMapper {
    fun map(item: ProductByArticleQuery.Item?): ProductModel? = item?.let {
        // Missing price parts become 0. Benefit and personalOfferPrice are always 0 and discounts
        // always empty. The image source goes through toImageUrl, and a missing image or URL gives
        // "".
        ProductModel(
            id = it.id,
            article = it.article,
            name = ProductModel.Name(it.name),
            price = ProductV2Price(
                default = it.price?.default ?: 0,
                marketing = it.price?.marketing ?: 0,
                old = it.price?.old ?: 0,
                benefit = 0,
                personalOfferPrice = 0,
                discounts = emptyList(),
            ),
            imageUrl = it.image?.src?.toImageUrl().orEmpty(),
            urlPath = it.url.orEmpty(),
        )
    }
}
