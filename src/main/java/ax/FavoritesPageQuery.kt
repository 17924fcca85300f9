/*
 * Loads one page of a user's favourites with each product's id, article, name and price,
 * optionally for one vendor and filter.
 */
package ax

import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import inputs.CategoryFilterInput
import ru.ixvaza.graphql.api.GsonOperation
import ru.ixvaza.type.VendorNameEnum

/**
 * offset and limit are required and go to the nested favorites field; for instance, offset 40 with
 * limit 20 asks for items 41 to 60. vendorName narrows favoritesPage only, while filter applies to
 * the page's favorites.
 */
data class FavoritesPageQuery(
    val cityCode: String,
    val id: String,
    val vendorName: Optional<VendorNameEnum>,
    val filter: Optional<CategoryFilterInput>,
    val accessToken: String,
    val offset: Int,
    val limit: Int
) : GsonOperation<FavoritesPageQuery.Data>(Data::class.java,
        "query favoritesPage(\$cityCode: ID!, \$id: String!, \$vendorName: VendorNameEnum, \$filter: CategoryFilterInput, \$accessToken: String!, \$offset: Int!, \$limit: Int!) @access(token: \$accessToken) @city(id: \$cityCode) { data: favoritesPage(publicUserId: \$id, vendorName: \$vendorName) { favorites(filter: \$filter, offset: \$offset, limit: \$limit) { edges { product { id article name price } } } } }"),
    Query<FavoritesPageQuery.Data> {
    data class Data(val data: Page) : Query.Data
    data class Page(val favorites: Favorites)
    data class Favorites(val edges: List<Edge>)
    data class Edge(val product: Product)
    /**
     * price is an Int, and no field may be null.
     */
    data class Product(val id: String, val article: String, val name: String, val price: Int)
}
