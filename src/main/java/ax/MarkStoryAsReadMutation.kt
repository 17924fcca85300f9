/*
 * Marks one story as read, sending userId to the @access directive and city to @city; the answer's
 * data, payload and success may each be null.
 */
package ax

import com.apollographql.apollo3.api.Mutation
import ru.ixvaza.graphql.api.GsonOperation

data class MarkStoryAsReadMutation(val id: String, val city: String, val userId: String) :
    GsonOperation<MarkStoryAsReadMutation.Data>(Data::class.java,
        "mutation markStoryAsRead(\$id: ID!, \$city: ID!, \$userId: String!) @access(token: \$userId) @city(id: \$city) { data: markStoryAsRead(id: \$id) { payload { success } } }"),
    Mutation<MarkStoryAsReadMutation.Data> {
    data class Data(val data: Result?) : Mutation.Data
    data class Result(val payload: Payload?)
    data class Payload(val success: Boolean?)
}
