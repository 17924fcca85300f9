package ru.ixvaza.repo.cart

import com.apollographql.apollo.api.CartConfig
import com.apollographql.apollo3.api.ApolloResponse
import schema.CartItemInput
import ru.ixvaza.repo.cart.data.CartItemInProgress

internal suspend fun CartRepository.addToCartEmpty(items: List<CartItemInput>): ApolloResponse<*> {
    val cartItemsInProgress =
        items.map {
            // The offer id from the input is matched against modifierOfferId, so an item counts as
            // in progress only when that offer is already in the cart as a modifier.
            val cartItem = cartItemsStorage.cartItems.value.firstOrNull { cart -> cart.modifierOfferId == it.offerId }
            CartItemInProgress(
                id = cartItem?.id,
                offerId = cartItem?.offerId,
                bundleId = cartItem?.bundleId,
                modifierOfferId = it.offerId,
            )
        }
    // Items stay marked as in progress until the request has finished
    cartItemsStorage.addInProgress(cartItemsInProgress)
    // Reading the ids and the city sits inside try so that a failure there still clears the
    // in-progress marks in finally.
    try {
        val publicUserId = getPublicUserIdOrEmpty()
        val cityCode = getCityCode()
        val cartId = getResolvedCartId()
        return apolloClient
            .k(
                CartConfig(
                    cartId = cartId,
                    cartItemInput = items,
                    publicUserId = publicUserId,
                    cityCode = cityCode,
                )
            )
            .c()
    } finally {
        // The same list instance that was added is removed, so the marks come off even when the
        // request throws.
        cartItemsStorage.removeInProgress(cartItemsInProgress)
    }
}
