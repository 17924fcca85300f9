/*
 * Reads the user's notification preferences: for each group code, its channels with their codes
 * and whether each is active. The auth token goes to @access and the city code to @city.
 */
package operations

import com.apollographql.apollo3.api.Query
import ru.ixvaza.graphql.api.GsonOperation

data class NotificationsQuery(
    val authToken: String,
    val cityCode: String,
) : GsonOperation<NotificationsQuery.Data>(
    Data::class.java,
    "query notifications(\$authToken: String!, \$cityCode: ID!) @access(token: \$authToken) @city(id: \$cityCode) { " +
        "preferences { groups { code channels { channelCode active } } } }"
), Query<NotificationsQuery.Data> {

    data class Data(val preferences: Preferences?) : Query.Data

    data class Preferences(val groups: List<Group>?)

    data class Group(val code: String, val channels: List<Channel>?)

    data class Channel(val channelCode: String, val active: Boolean)
}
