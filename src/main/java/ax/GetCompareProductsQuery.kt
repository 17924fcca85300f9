/*
 * Loads the products of one compare category with their price, their buy, subscribe and
 * price-request flags, and their specifications.
 */
package ax

import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import ru.ixvaza.graphql.api.GsonOperation
import ru.ixvaza.type.VendorNameEnum

/**
 * vendorName is the only Optional input, matching the query's nullable $vendorName; the category,
 * user, city and token are required.
 */
data class GetCompareProductsQuery(
    val categoryId: String,
    val vendorName: Optional<VendorNameEnum>,
    val publicUserId: String,
    val cityCode: String,
    val token: String
) : GsonOperation<GetCompareProductsQuery.Data>(Data::class.java,
        "query compareProducts(\$categoryId: ID!, \$vendorName: VendorNameEnum, \$publicUserId: String!, \$cityCode: ID!, \$token: String!) @access(token: \$token) @city(id: \$cityCode) { compareProducts(categoryId: \$categoryId, publicUserId: \$publicUserId, vendorName: \$vendorName) { products { items { product { id article name price canBuy canSubscribe canRequestPrice } specs { name values { name value } } } } } }"),
    Query<GetCompareProductsQuery.Data> {
    data class Data(val compareProducts: CompareProducts?) : Query.Data
    data class CompareProducts(val products: Products?)
    data class Products(val items: List<Item>?)
    /**
     * specs may be null; each Spec has a name and a list of values, and each value's name and
     * value may be missing.
     */
    data class Item(val product: Product, val specs: List<Spec>?)
    /**
     * Every product field is non-null, with price as an Int.
     */
    data class Product(val id: String, val article: String, val name: String, val price: Int,
                       val canBuy: Boolean, val canSubscribe: Boolean, val canRequestPrice: Boolean)
    data class Spec(val name: String, val values: List<Value>?)
    data class Value(val name: String?, val value: String?)
}
