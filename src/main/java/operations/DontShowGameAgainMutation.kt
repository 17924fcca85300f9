/*
 * Sends the dontShowGameAgain mutation for the user whose publicUserId is the @access token and
 * the city given in @city, passing the incoming coins and the mindboxUuid; the reply carries only
 * a success flag.
 */
package operations

import com.apollographql.apollo3.api.Mutation
import ru.ixvaza.graphql.api.GsonOperation

data class DontShowGameAgainMutation(
    val publicUserId: String,
    val cityCode: String,
    val incomingCoins: Int,
    val mindboxUuid: String,
) : GsonOperation<DontShowGameAgainMutation.Data>(
    Data::class.java,
    "mutation dontShowGameAgain(\$publicUserId: String!, \$cityCode: ID!, \$incomingCoins: Int!, \$mindboxUuid: String!) " +
        "@access(token: \$publicUserId) @city(id: \$cityCode) { " +
        "dontShowGameAgain(incomingCoins: \$incomingCoins, mindboxUuid: \$mindboxUuid) { success } }"
), Mutation<DontShowGameAgainMutation.Data> {

    /**
     * The field is nullable, so a reply without a result reads as null here rather than as a
     * Result.
     */
    data class Data(val dontShowGameAgain: Result?) : Mutation.Data

    data class Result(val success: Boolean)
}
