/*
 * Turns push notifications on or off for the user of the @access token in the @city city. The
 * reply is a success flag under a nullable field.
 */
package operations

import com.apollographql.apollo3.api.Mutation
import ru.ixvaza.graphql.api.GsonOperation

data class SetPushNotificationsMutation(
    val authToken: String,
    val cityCode: String,
    val on: Boolean,
) : GsonOperation<SetPushNotificationsMutation.Data>(
    Data::class.java,
    "mutation setPushNotifications(\$authToken: String!, \$cityCode: ID!, \$on: Boolean!) @access(token: \$authToken) @city(id: \$cityCode) { " +
        "setPushNotifications(on: \$on) { success } }"
), Mutation<SetPushNotificationsMutation.Data> {

    data class Data(val setPushNotifications: Result?) : Mutation.Data

    data class Result(val success: Boolean)
}
