/*
 * The token travels only as the @access directive's value, and logout has no sub-selection, so
 * Data holds the bare Boolean.
 */
package operations

import com.apollographql.apollo3.api.Mutation
import ru.ixvaza.graphql.api.GsonOperation

/** Ends the session of the access token on the server (ProfileRepository.logout). */
data class LogoutMutation(
    val authToken: String,
) : GsonOperation<LogoutMutation.Data>(
    Data::class.java,
    "mutation logout(\$authToken: String!) @access(token: \$authToken) { logout }"
), Mutation<LogoutMutation.Data> {

    data class Data(val logout: Boolean) : Mutation.Data
}
