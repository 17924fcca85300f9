/*
 * Sends deleteAccount with password as its argument and authToken in the @access directive.
 * deleteAccount returns a bare Boolean, so the document selects no fields under it.
 */
package operations

import com.apollographql.apollo3.api.Mutation
import ru.ixvaza.graphql.api.GsonOperation

data class DeleteAccountMutation(
    val authToken: String,
    val password: String,
) : GsonOperation<DeleteAccountMutation.Data>(
    Data::class.java,
    "mutation deleteAccount(\$authToken: String!, \$password: String!) @access(token: \$authToken) { deleteAccount(password: \$password) }"
), Mutation<DeleteAccountMutation.Data> {

    data class Data(val deleteAccount: Boolean) : Mutation.Data
}
