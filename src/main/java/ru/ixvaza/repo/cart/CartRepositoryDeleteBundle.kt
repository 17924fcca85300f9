package ru.ixvaza.repo.cart

import com.apollographql.apollo.api.DeleteBundleMutation
import com.apollographql.apollo3.api.ApolloResponse
import schema.LoyaltyInput
import p8.w_2

/**
 * Removes a whole bundle from the cart, sending the loyalty input wrapped by w_2.c along with the
 * bundle id.
 */
internal suspend fun CartRepository.deleteBundle(
    loyalty: LoyaltyInput,
    bundleId: String,
): ApolloResponse<*> {
    // The loyalty input is wrapped by w_2.c before it goes into the mutation.
    val loyaltyOptional = w_2.c(loyalty)
    val cartId = getResolvedCartId()
    val publicUserId = getPublicUserIdOrEmpty()
    val cityCode = getCityCode()
    return apolloClient
        .k(
            DeleteBundleMutation(
                bundleId = bundleId,
                cartId = cartId,
                loyaltyInput = loyaltyOptional,
                publicUserId = publicUserId,
                cityCode = cityCode,
            )
        )
        .c()
}
