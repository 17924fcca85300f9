package operations

import com.apollographql.apollo3.api.Query
import ru.ixvaza.graphql.api.GsonOperation

data class StoriesQuery(
    val cityCode: String,
    val authToken: String,
) : GsonOperation<StoriesQuery.Data>(
    Data::class.java,
    "query stories(\$authToken: String!, \$cityCode: ID!) @access(token: \$authToken) @city(id: \$cityCode) { " +
        "stories { id imageUrl isNew } }"
), Query<StoriesQuery.Data> {

    data class Data(val stories: List<Story>?) : Query.Data

    data class Story(val id: String, val imageUrl: String?, val isNew: Boolean?)
}
