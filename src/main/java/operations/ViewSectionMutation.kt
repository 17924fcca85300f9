/*
 * Reports a viewed section, named by viewCategory, under the user's @access token and @city; the
 * server answers with a bare nullable Boolean.
 */
package operations

import com.apollographql.apollo3.api.Mutation
import ru.ixvaza.graphql.api.GsonOperation

data class ViewSectionMutation(val viewCategory: String, val userId: String, val cityCode: String) :
    GsonOperation<ViewSectionMutation.Data>(Data::class.java,
        "mutation viewSection(\$viewCategory: String!, \$userId: String!, \$cityCode: ID!) @access(token: \$userId) @city(id: \$cityCode) { viewSection(viewCategory: \$viewCategory) }"),
    Mutation<ViewSectionMutation.Data> {
    data class Data(val viewSection: Boolean?) : Mutation.Data
}
