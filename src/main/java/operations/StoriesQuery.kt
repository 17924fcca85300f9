/*
 * Loads the stories for the user's @access token and @city: each story's id, image, new flag and
 * name, and its slides with media and button data. The constructor takes cityCode before
 * authToken, the reverse of the variables' order in the text, so passing them by name avoids
 * swapping a city for a token.
 */
package operations

import com.apollographql.apollo3.api.Query
import ru.ixvaza.graphql.api.GsonOperation

data class StoriesQuery(
    val cityCode: String,
    val authToken: String,
) : GsonOperation<StoriesQuery.Data>(
    Data::class.java,
    "query stories(\$authToken: String!, \$cityCode: ID!) @access(token: \$authToken) @city(id: \$cityCode) { " +
        "stories { id imageUrl isNew name slides { id type imageUrl imageAlt videoUrl buttonText buttonUrl } } }"
), Query<StoriesQuery.Data> {

    data class Data(val stories: List<Story>?) : Query.Data

    data class Story(val id: String, val imageUrl: String?, val isNew: Boolean?, val name: String?, val slides: List<Slide>?)

    /** type is IMAGE or VIDEO; a slide has a button when buttonText is set. */
    data class Slide(
        val id: String,
        val type: String?,
        val imageUrl: String?,
        val imageAlt: String?,
        val videoUrl: String?,
        val buttonText: String?,
        val buttonUrl: String?,
    )
}
