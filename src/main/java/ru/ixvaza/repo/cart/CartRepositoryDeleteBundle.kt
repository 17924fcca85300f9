package ru.ixvaza.repo.cart

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Optional
import inputs.LoyaltyInput
import operations.DeleteBundleMutation

/**
 * Removes a whole bundle from the cart, sending the loyalty input wrapped as an optional along with the
 * bundle id.
 */
internal suspend fun CartRepository.deleteBundleBody(
    loyalty: LoyaltyInput?,
    apolloClient: ApolloClient,
    bundleId: String,
): ApolloResponse<DeleteBundleMutation.Data> {
    // The loyalty input is wrapped as an optional before it goes into the mutation.
    val loyaltyOptional = Optional.presentIfNotNull(loyalty)
    val cartId = resolveCartId()
    val publicUserId = publicUserIdOrEmpty
    val cityCode = cityCode
    return apolloClient
        .mutation(
            DeleteBundleMutation(
                cartId = cartId,
                bundleId = bundleId,
                loyalty = loyaltyOptional,
                publicId = publicUserId,
                regionId = cityCode,
            )
        )
        .execute()
}
