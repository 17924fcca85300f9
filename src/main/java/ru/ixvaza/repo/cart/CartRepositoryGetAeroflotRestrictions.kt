package ru.ixvaza.repo.cart

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import operations.AeroflotRestrictionsQuery

/**
 * Unlike the cart mutations, this is a query; it sends the cart id (the stored access token),
 * which may be empty.
 */
internal suspend fun CartRepository.getAeroflotRestrictionsBody(
    apolloClient: ApolloClient,
): ApolloResponse<AeroflotRestrictionsQuery.Data> {
    return apolloClient
        .query(
            AeroflotRestrictionsQuery(
                cartId = accessTokenOrEmpty,
                publicId = publicUserIdOrEmpty,
                regionId = cityCode,
            )
        )
        .execute()
}
