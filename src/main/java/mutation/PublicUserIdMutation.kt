/*
 * A GraphQL mutation handed to GsonOperation with Data's class as its answer type.
 */
package mutation

import com.apollographql.apollo3.api.Mutation
import ru.ixvaza.graphql.api.GsonOperation

/**
 * \$ keeps Kotlin from interpolating the GraphQL variables, and the publicUserId alias matches
 * Data's field name.
 */
data class PublicUserIdMutation(
    val existedPublicUserId: String,
    val cityCode: String,
) : GsonOperation<PublicUserIdMutation.Data>(
    Data::class.java,
    "mutation generatePublicUserId(\$existedPublicUserId: String!, \$cityCode: ID!) @access(token: \$existedPublicUserId) @city(id: \$cityCode) { publicUserId: generatePublicUserId }"
), Mutation<PublicUserIdMutation.Data> {

    data class Data(val publicUserId: String) : Mutation.Data
}
