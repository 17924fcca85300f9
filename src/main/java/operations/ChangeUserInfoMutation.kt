/*
 * Updates user info: a required name plus optional last name, second name and email. authToken and
 * cityCode go through the @access and @city directives, and the answer reports success.
 */
package operations

import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import ru.ixvaza.graphql.api.GsonOperation

/**
 * The three optional fields default to Optional.Absent, so only those given are sent;
 * Optional.Present(null) sends an explicit null instead.
 */
data class ChangeUserInfoMutation(
    val authToken: String,
    val cityCode: String,
    val name: String,
    val lastName: Optional<String?> = Optional.Absent,
    val secondName: Optional<String?> = Optional.Absent,
    val email: Optional<String?> = Optional.Absent,
) : GsonOperation<ChangeUserInfoMutation.Data>(
    Data::class.java,
    "mutation changeUserInfo(\$authToken: String!, \$cityCode: ID!, \$name: String!, \$lastName: String, \$secondName: String, \$email: String) " +
        "@access(token: \$authToken) @city(id: \$cityCode) { " +
        "changeUserInfo(name: \$name, lastName: \$lastName, secondName: \$secondName, email: \$email) { success } }"
), Mutation<ChangeUserInfoMutation.Data> {

    data class Data(val changeUserInfo: Result?) : Mutation.Data

    data class Result(val success: Boolean)
}
