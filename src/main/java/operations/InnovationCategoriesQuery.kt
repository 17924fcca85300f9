/*
 * Fetches the innovation center's category list, each with an id, a name and an image URL. The
 * user and city go in as plain arguments, not through @access and @city.
 */
package operations

import com.apollographql.apollo3.api.Query
import ru.ixvaza.graphql.api.GsonOperation

/** The innovation center's categories (ru.ixvaza.repo.innovationcenter.InnovationRepository.getInnovationList). */
data class InnovationCategoriesQuery(
    val userId: String,
    val cityId: String,
) : GsonOperation<InnovationCategoriesQuery.Data>(
    Data::class.java,
    "query innovationCategories(\$userId: String!, \$cityId: ID!) { " +
        "categories: innovationCategories(userId: \$userId, cityId: \$cityId) { items { id name image { url } } } }"
), Query<InnovationCategoriesQuery.Data> {

    /**
     * The field is named categories after the alias in the query text, not innovationCategories,
     * so renaming either side breaks the match.
     */
    data class Data(val categories: Categories?) : Query.Data

    data class Categories(val items: List<Item>?)

    data class Item(val id: String, val name: String?, val image: Image?)

    data class Image(val url: String?)
}
