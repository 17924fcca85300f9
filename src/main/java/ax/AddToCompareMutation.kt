/*
 * Adds products to a user's compare list in one city, passing token to @access, and reads back the
 * updated list as a CompareFragment.
 */
package ax

import com.apollographql.apollo3.api.Mutation
import ru.ixvaza.graphql.api.GsonOperation

data class AddToCompareMutation(val productIds: List<String>, val publicUserId: String, val cityCode: String, val token: String) :
    GsonOperation<AddToCompareMutation.Data>(Data::class.java,
        "mutation addToCompare(\$productIds: [ID!]!, \$publicUserId: String!, \$cityCode: ID!, \$token: String!) @access(token: \$token) @city(id: \$cityCode) { addToCompare(productIds: \$productIds, publicUserId: \$publicUserId) { compare { items { product { id } } } } }"),
    Mutation<AddToCompareMutation.Data> {
    /**
     * Both levels are nullable, so callers must handle a missing payload or compare list.
     */
    data class Data(val addToCompare: Payload?) : Mutation.Data
    data class Payload(val compare: CompareFragment?)
}
