/*
 * Adds products to the cart and reads the cart through GraphQL requests made with Apollo, then
 * turns the response into CartData with CartMapper. Both methods first make sure publicUserId is
 * set. They then send it with the access token and city id inside loadData, and read the same
 * apiCart fragment from the response. Any missing link in the response chain gives empty item
 * lists, while the total is handed to the mapper even when null.
 */
package ru.ixvaza.app.domain.repository

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import app.mapper.CartMapper
import app.prefs.AppPrefs
import app.prefs.EncryptedPrefs
import ru.ixvaza.app.cart.AddToCartMutation
import ru.ixvaza.app.cart.GetCartQuery
import ru.ixvaza.app.data.model.cart.CartData

class CartRepository(
    private val apolloClient: ApolloClient,
    private val cartMapper: CartMapper,
    preferences: AppPrefs,
    encryptedPreferences: EncryptedPrefs
): BaseRepository(apolloClient, preferences, encryptedPreferences) {
    /** Добавляет элемент в корзину (по артикулу) */
    suspend fun addToCart(
        productArticle: String,
        parentId: String? = null,
        addWithMarketingPrice: Boolean = false,
        quantity: Int = 1,
        isCredit: Boolean = false
    ): CartData {
        // Получаем публичный идентификатор пользователя, если он ещё не сохранён
        if (publicUserId.orEmpty().isEmpty()) getPublicUserId()

        // The request carries accessToken, getCityId() and publicUserId; if the lookup above still
        // left the id null, orEmpty sends an empty string instead.
        val response = loadData {
            // Input.fromNullable marks parentId as supplied even when it is null, so the argument
            // is sent as an explicit null rather than left out.
            apolloClient.mutate(
                AddToCartMutation(
                    article = productArticle,
                    parentId = Input.fromNullable(parentId),
                    addWithMarketingPrice = addWithMarketingPrice,
                    quantity = quantity,
                    isCredit = isCredit,
                    token = accessToken,
                    cityId = getCityId(),
                    publicUserId = publicUserId.orEmpty()
                )
            ).await()
        }

        // mapBundles yields a list per bundle, and flatten joins them, so bundles of 2 and 3 items
        // give 5 bundleItems; a null cart, item list or bundle list becomes an empty list.
        return CartData(
            cartItems = response.cart?.addItem?.fragments?.apiCart?.items?.map { cartMapper.mapCartItem(it) } ?: listOf(),
            bundleItems = (response.cart?.addItem?.fragments?.apiCart?.bundles?.map { cartMapper.mapBundles(it) } ?: listOf()).flatten(),
            total = cartMapper.mapCartTotal(
                apiCartTotal = response.cart?.addItem?.fragments?.apiCart?.total
            )
        )
    }

    /**
     * Reads the current cart with the same identity setup as addToCart, without changing it.
     */
    suspend fun getCartItems(): CartData {
        // Получаем публичный идентификатор пользователя, если он ещё не сохранён
        if (publicUserId.orEmpty().isEmpty()) getPublicUserId()
        val response = loadData {
            apolloClient.query(
                GetCartQuery(
                    token = accessToken,
                    cityId = getCityId(),
                    publicUserId = publicUserId.orEmpty()
                )
            ).await()
        }

        // Same mapping as in addToCart, but the apiCart fragment is read from the query root
        // cart() instead of the mutation's addItem result.
        return CartData(
            cartItems = response.cart()?.fragments?.apiCart?.items?.map { cartMapper.mapCartItem(it) } ?: listOf(),
            bundleItems = (response.cart()?.fragments?.apiCart?.bundles?.map { cartMapper.mapBundles(it) } ?: listOf()).flatten(),
            total = cartMapper.mapCartTotal(
                apiCartTotal = response.cart()?.fragments?.apiCart?.total
            )
        )
    }
}
