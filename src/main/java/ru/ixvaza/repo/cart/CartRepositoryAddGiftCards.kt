package ru.ixvaza.repo.cart

import com.apollographql.apollo.api.AddGiftCardsMutation
import com.apollographql.apollo3.api.ApolloResponse
import schema.GiftCardInput

/**
 * Sends the gift cards for the current cart, along with the public user id, which may be empty,
 * and the city code, as one mutation.
 */
internal suspend fun CartRepository.addGiftCards(cards: List<GiftCardInput>): ApolloResponse<*> {
    val cartId = getCartIdSafe()
    val publicUserId = getPublicUserIdOrEmpty()
    val cityCode = getCityCode()
    return apolloClient
        .k(
            AddGiftCardsMutation(
                cards = cards,
                cartId = cartId,
                publicUserId = publicUserId,
                cityCode = cityCode,
            )
        )
        .c()
}
