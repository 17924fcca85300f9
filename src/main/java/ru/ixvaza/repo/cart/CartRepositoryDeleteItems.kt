package ru.ixvaza.repo.cart

import com.apollographql.apollo.api.DeleteItemsMutation
import com.apollographql.apollo3.api.ApolloResponse
import schema.LoyaltyInput
import p8.w_2
import ru.ixvaza.repo.cart.data.CartItemInProgress

internal suspend fun CartRepository.deleteItems(
    cartItemIds: List<String>,
    loyalty: LoyaltyInput,
): ApolloResponse<*> {
    val cartItemsInProgress =
        cartItemIds.map {
            // An id that is not in stored cartItems still gets a mark, with its offer, bundle and
            // modifier fields left null.
            val cartItem = cartItemsStorage.cartItems.value.firstOrNull { cart -> cart.id == it }
            CartItemInProgress(
                id = it,
                offerId = cartItem?.offerId,
                bundleId = cartItem?.bundleId,
                modifierOfferId = cartItem?.modifierOfferId,
            )
        }
    // Items stay marked as in progress until the request has finished
    cartItemsStorage.addInProgress(cartItemsInProgress)
    // Everything that can fail after the marks are added sits inside try, so finally always clears
    // them.
    try {
        val cartId = getResolvedCartId()
        val loyaltyOptional = w_2.c(loyalty)
        val publicUserId = getPublicUserIdOrEmpty()
        val cityCode = getCityCode()
        return apolloClient
            .k(
                DeleteItemsMutation(
                    cartId = cartId,
                    cartItemIds = cartItemIds,
                    loyaltyInput = loyaltyOptional,
                    publicUserId = publicUserId,
                    cityCode = cityCode,
                )
            )
            .c()
    } finally {
        // The marks are cleared whether the request succeeds or throws, so items never stay stuck
        // in progress.
        cartItemsStorage.removeInProgress(cartItemsInProgress)
    }
}
