/*
 * Deletes one category from a user's compare list in a city and reads back only the server's
 * success flag.
 */
package ax

import com.apollographql.apollo3.api.Mutation
import ru.ixvaza.graphql.api.GsonOperation

data class DeleteCompareCategoriesMutation(val categoryId: String, val publicUserId: String, val cityCode: String, val token: String) :
    GsonOperation<DeleteCompareCategoriesMutation.Data>(Data::class.java,
        "mutation deleteCompareCategories(\$categoryId: ID!, \$publicUserId: String!, \$cityCode: ID!, \$token: String!) @access(token: \$token) @city(id: \$cityCode) { deleteCompareCategories(categoryId: \$categoryId, publicUserId: \$publicUserId) { success } }"),
    Mutation<DeleteCompareCategoriesMutation.Data> {
    /**
     * A null result means no payload came back, which callers must tell apart from success being
     * false.
     */
    data class Data(val deleteCompareCategories: Result?) : Mutation.Data
    data class Result(val success: Boolean)
}
