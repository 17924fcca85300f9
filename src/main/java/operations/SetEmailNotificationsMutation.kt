/*
 * Turns e-mail notifications on or off for the user of the @access token in the @city city. The
 * reply is a success flag under a nullable field.
 */
package operations

import com.apollographql.apollo3.api.Mutation
import ru.ixvaza.graphql.api.GsonOperation

data class SetEmailNotificationsMutation(
    val authToken: String,
    val cityCode: String,
    val on: Boolean,
) : GsonOperation<SetEmailNotificationsMutation.Data>(
    Data::class.java,
    "mutation setEmailNotifications(\$authToken: String!, \$cityCode: ID!, \$on: Boolean!) @access(token: \$authToken) @city(id: \$cityCode) { " +
        "setEmailNotifications(on: \$on) { success } }"
), Mutation<SetEmailNotificationsMutation.Data> {

    data class Data(val setEmailNotifications: Result?) : Mutation.Data

    data class Result(val success: Boolean)
}
