/*
 * Fetches one page of an innovation category's products, with offset and limit choosing the slice.
 * userId and cityId are plain arguments, and vendorName set to Optional.Absent leaves that
 * nullable variable out of the request. The category alias gives Data its category key, and each
 * product brings id, article, name and price.
 */
package operations

import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import ru.ixvaza.graphql.api.GsonOperation
import ru.ixvaza.type.VendorNameEnum

/** A page of an innovation category's products (ru.ixvaza.repo.innovationcenter.InnovationRepository). */
data class InnovationListingItemsQuery(
    val categoryId: String,
    val offset: Int,
    val limit: Int,
    val userId: String,
    val cityId: String,
    val vendorName: Optional<VendorNameEnum>,
) : GsonOperation<InnovationListingItemsQuery.Data>(
    Data::class.java,
    "query innovationListingItems(\$categoryId: ID!, \$offset: Int!, \$limit: Int!, \$userId: String!, \$cityId: ID!, \$vendorName: VendorNameEnum) { " +
        "category: innovationCategory(id: \$categoryId, userId: \$userId, cityId: \$cityId, vendorName: \$vendorName) { " +
        "name products(offset: \$offset, limit: \$limit) { items { product { id article name price } } } } }"
), Query<InnovationListingItemsQuery.Data> {

    data class Data(val category: Category?) : Query.Data

    data class Category(val name: String?, val products: Products?)

    data class Products(val items: List<Item>?)

    /**
     * Each listing item wraps its product one level deeper, matching items { product { ... } } in
     * the text.
     */
    data class Item(val product: Product)

    data class Product(val id: String, val article: String, val name: String, val price: Int)
}
