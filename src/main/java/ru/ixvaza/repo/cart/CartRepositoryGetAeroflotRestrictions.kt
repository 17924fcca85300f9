package ru.ixvaza.repo.cart

import com.apollographql.apollo.api.AeroflotRestrictionsQuery
import com.apollographql.apollo3.api.ApolloResponse

/**
 * Unlike the cart mutations, this goes through apolloClient.l and also sends the access token,
 * which may be empty.
 */
internal suspend fun CartRepository.getAeroflotRestrictions(): ApolloResponse<*> {
    return apolloClient
        .l(
            AeroflotRestrictionsQuery(
                accessToken = getAccessTokenOrEmpty(),
                publicUserId = getPublicUserIdOrEmpty(),
                cityCode = getCityCode(),
            )
        )
        .c()
}
