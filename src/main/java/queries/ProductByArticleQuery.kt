/*
 * Describes a product lookup by article as a query string plus response classes. userPublicId and
 * cityCode feed the @access and @city directives, and vendorAlias may be absent because its
 * variable is nullable. The response nests three find levels, vendor, then article, then the item.
 * The data classes mirror that nesting, so a null at any level means no product came back.
 */
package queries

import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import ru.ixvaza.graphql.api.GsonOperation
import ru.ixvaza.type.VendorNameEnum

/**
 * A product by its article (the sold product card, SoldProductRepository): the product root's
 * search by vendor, then by article, then the product found.
 */
data class ProductByArticleQuery(
    val userPublicId: String,
    val cityCode: String,
    val article: String,
    val vendorAlias: Optional<VendorNameEnum>,
) : GsonOperation<ProductByArticleQuery.Data>(
    Data::class.java,
    "query productByArticle(\$userPublicId: String!, \$cityCode: ID!, \$article: String!, \$vendorAlias: VendorNameEnum) " +
        "@access(token: \$userPublicId) @city(id: \$cityCode) { product { find(vendor: \$vendorAlias) { find(article: \$article) { " +
        "find { id article name price { default marketing old } image { src } url } } } } }"
), Query<ProductByArticleQuery.Data> {

    data class Data(val product: Product?) : Query.Data

    data class Product(val find: ByVendor?)

    data class ByVendor(val find: ByArticle?)

    data class ByArticle(val find: Item?)

    /**
     * The fields match the innermost find's selection; price, image and url may be absent.
     */
    data class Item(
        val id: String,
        val article: String,
        val name: String,
        val price: Price?,
        val image: Image?,
        val url: String?,
    )

    data class Price(val default: Int, val marketing: Int, val old: Int)

    data class Image(val src: String?)
}
