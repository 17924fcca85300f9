/*
 * Deletes cart items by id through a GraphQL mutation while marking them as in progress in the
 * shared cart items storage. Each id is paired with the stored item's parent, product and article
 * data. The marks are added before the request and removed in a finally block, so they are cleared
 * whether the mutation returns or throws.
 */
package ru.ixvaza.repo.cart

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Optional
import inputs.LoyaltyInput
import operations.DeleteItemsMutation
import ru.ixvaza.repo.cart.data.CartItemInProgress

internal suspend fun CartRepository.deleteItemsBody(
    cartItemIds: List<String>,
    apolloClient: ApolloClient,
    loyalty: LoyaltyInput?,
): ApolloResponse<DeleteItemsMutation.Data> {
    val cartItemsInProgress =
        cartItemIds.map {
            // An id that is not in stored cartItems still gets a mark, with its parent, product and
            // article fields left null.
            val cartItem = cartItemsStorage.cartItemsFlow.value.firstOrNull { cart -> cart.cartId == it }
            CartItemInProgress(
                cartItemId = it,
                parentCartItemId = cartItem?.parentCartId,
                productId = cartItem?.productId,
                productArticle = cartItem?.productArticle,
            )
        }
    // Items stay marked as in progress until the request has finished
    cartItemsStorage.addAllInProgress(cartItemsInProgress)
    // resolveCartId runs inside the try, so a failure there still removes the marks.
    try {
        val cartId = resolveCartId()
        // A null loyalty becomes an absent optional, not an explicit null value.
        val loyaltyOptional = Optional.presentIfNotNull(loyalty)
        val publicUserId = publicUserIdOrEmpty
        val cityCode = cityCode
        return apolloClient
            .mutation(
                DeleteItemsMutation(
                    cartId = cartId,
                    ids = cartItemIds,
                    loyalty = loyaltyOptional,
                    publicId = publicUserId,
                    regionId = cityCode,
                )
            )
            .execute()
    } finally {
        cartItemsStorage.removeAllInProgress(cartItemsInProgress)
    }
}
