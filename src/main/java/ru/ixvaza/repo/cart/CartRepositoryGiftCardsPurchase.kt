/*
 * Adds gift cards to the user's cart in two ways. Digital cards all go in a single GraphQL
 * mutation that also carries the cart id, public user id and city code. Physical cards are added
 * one by one through the repository's ordinary short add-to-cart path.
 */
package ru.ixvaza.repo.cart

import cartinput.DigitalGiftCardInput
import cartinput.PhysicalCartItemInput
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import operations.AddDigitalGiftCardsMutation

/** Sends the digital gift cards of the gift cards screen for the current cart as one mutation. */
internal suspend fun CartRepository.addDigitalGiftCardsBody(
    cards: List<DigitalGiftCardInput>,
    apolloClient: ApolloClient,
): ApolloResponse<AddDigitalGiftCardsMutation.Data> =
    apolloClient.mutation(AddDigitalGiftCardsMutation(resolveCartId(), cards, publicUserIdOrEmpty, cityCode)).execute()

/** Puts the physical gift cards of the gift cards screen into the cart, each by its nominal's article. */
suspend fun CartRepository.addPhysicalGiftCards(cards: List<PhysicalCartItemInput>) {
    // One add call per card, run one after another in list order because each call suspends. An
    // empty list sends nothing.
    cards.forEach { addToCartShort(productArticle = it.article, quantity = it.quantity) }
}
