/*
 * Adds loyalty gift cards to the current cart with one GraphQL mutation, sending the resolved cart
 * id, the public user id or an empty string, and the city code, and returns the Apollo response.
 */
package ru.ixvaza.repo.cart

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import inputs.LoyaltyCardInput
import operations.AddGiftCardsMutation

internal suspend fun CartRepository.addGiftCardsBody(
    cards: List<LoyaltyCardInput>,
    apolloClient: ApolloClient,
): ApolloResponse<AddGiftCardsMutation.Data> {
    val cartId = resolveCartId()
    val publicUserId = publicUserIdOrEmpty
    val cityCode = cityCode
    return apolloClient
        .mutation(
            AddGiftCardsMutation(
                cartId = cartId,
                cards = cards,
                publicId = publicUserId,
                regionId = cityCode,
            )
        )
        .execute()
}
