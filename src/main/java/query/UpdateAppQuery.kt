/*
 * Asks the server whether the app needs an update, for the user and city given to the @access and
 * @city directives. Every level of the answer is nullable, down to the update type and message.
 */
package query

import com.apollographql.apollo3.api.Query
import ru.ixvaza.graphql.api.GsonOperation
import ru.ixvaza.type.UpdateAppStatusEnum

data class UpdateAppQuery(
    val publicUserId: String,
    val cityCode: String,
) : GsonOperation<UpdateAppQuery.Data>(
    Data::class.java,
    "query updateApp(\$publicUserId: String!, \$cityCode: ID!) @access(token: \$publicUserId) @city(id: \$cityCode) { " +
        "updateApp { appUpdate { updateRequiredType message } } }"
), Query<UpdateAppQuery.Data> {

    data class Data(val updateApp: UpdateApp?) : Query.Data

    data class UpdateApp(val appUpdate: AppUpdate?)

    data class AppUpdate(val updateRequiredType: UpdateAppStatusEnum?, val message: String?)
}
