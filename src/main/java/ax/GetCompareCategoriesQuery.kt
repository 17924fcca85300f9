/*
 * Lists the categories of a user's compare list with each one's product count and its title, url
 * and icon.
 */
package ax

import com.apollographql.apollo3.api.Query
import ru.ixvaza.graphql.api.GsonOperation

data class GetCompareCategoriesQuery(val publicUserId: String, val cityCode: String, val token: String) :
    GsonOperation<GetCompareCategoriesQuery.Data>(Data::class.java,
        "query compareCategories(\$publicUserId: String!, \$cityCode: ID!, \$token: String!) @access(token: \$token) @city(id: \$cityCode) { compareCategories(publicUserId: \$publicUserId) { categories { id productsCount category { id title url icon } } } }"),
    Query<GetCompareCategoriesQuery.Data> {
    data class Data(val compareCategories: CompareCategories?) : Query.Data
    data class CompareCategories(val categories: List<Entry>?)
    /**
     * The entry's id and its category's id are requested separately; of the category fields, only
     * icon may be null.
     */
    data class Entry(val id: String, val productsCount: Int, val category: Category)
    data class Category(val id: String, val title: String, val url: String, val icon: String?)
}
