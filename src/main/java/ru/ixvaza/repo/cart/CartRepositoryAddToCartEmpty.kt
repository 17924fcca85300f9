package ru.ixvaza.repo.cart

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import inputs.CartItemsInputOrdinary
import operations.AddItemsToCartEmptyMutation
import ru.ixvaza.repo.cart.data.CartItemInProgress

internal suspend fun CartRepository.addItemsToCartEmptyBody(
    items: List<CartItemsInputOrdinary>,
    apolloClient: ApolloClient,
): ApolloResponse<AddItemsToCartEmptyMutation.Data> {
    val cartItemsInProgress =
        items.map {
            // The article from the input is matched against the stored items, so an item already
            // in the cart keeps its ids while it is in progress.
            val cartItem = cartItemsStorage.cartItemsFlow.value.firstOrNull { cart -> cart.productArticle == it.article }
            CartItemInProgress(
                cartItemId = cartItem?.cartId,
                parentCartItemId = cartItem?.parentCartId,
                productId = cartItem?.productId,
                productArticle = it.article,
            )
        }
    // Items stay marked as in progress until the request has finished
    cartItemsStorage.addAllInProgress(cartItemsInProgress)
    // Reading the ids and the city sits inside try so that a failure there still clears the
    // in-progress marks in finally.
    try {
        val publicUserId = publicUserIdOrEmpty
        val cityCode = cityCode
        val cartId = resolveCartId()
        return apolloClient
            .mutation(
                AddItemsToCartEmptyMutation(
                    cartId = cartId,
                    items = items,
                    publicId = publicUserId,
                    regionId = cityCode,
                )
            )
            .execute()
    } finally {
        // The same list instance that was added is removed, so the marks come off even when the
        // request throws.
        cartItemsStorage.removeAllInProgress(cartItemsInProgress)
    }
}
