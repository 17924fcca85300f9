/*
 * Removes products from a user's compare list in a city and reads back the remaining list as a
 * CompareFragment.
 */
package ax

import com.apollographql.apollo3.api.Mutation
import ru.ixvaza.graphql.api.GsonOperation

data class RemoveFromCompareMutation(val productIds: List<String>, val publicUserId: String, val cityCode: String, val token: String) :
    GsonOperation<RemoveFromCompareMutation.Data>(Data::class.java,
        "mutation removeFromCompare(\$productIds: [ID!]!, \$publicUserId: String!, \$cityCode: ID!, \$token: String!) @access(token: \$token) @city(id: \$cityCode) { removeFromCompare(productIds: \$productIds, publicUserId: \$publicUserId) { compare { items { product { id } } } } }"),
    Mutation<RemoveFromCompareMutation.Data> {
    /**
     * Both levels are nullable, like AddToCompareMutation's payload, so the same handling serves
     * both.
     */
    data class Data(val removeFromCompare: Payload?) : Mutation.Data
    data class Payload(val compare: CompareFragment?)
}
