/*
 * Builds the GraphQL mutation that trades a refresh token for a new access token, pairing the
 * query text with the Data class that receives the result.
 */
package mutation

import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import ru.ixvaza.graphql.api.GsonOperation

data class RefreshTokenMutation(
    val refreshToken: Optional<String?>,
) : GsonOperation<RefreshTokenMutation.Data>(
    Data::class.java,
    "mutation updateAccessToken(\$refreshToken: String) { accessToken: updateAccessToken(refreshToken: \$refreshToken) }"
), Mutation<RefreshTokenMutation.Data> {

    /**
     * The query's alias renames the returned field to accessToken, matching this property's name.
     */
    data class Data(val accessToken: String) : Mutation.Data
}
