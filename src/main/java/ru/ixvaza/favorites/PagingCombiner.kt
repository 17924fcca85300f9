/*
 * Turns a stream of listing products into favorite product items by checking each product's
 * article against the compare, favorites, subscription and cart lists. Matching is by article
 * equality, and each check scans its whole list for every product. The lists are read as they were
 * at the call, so a new combine is needed when any of them changes.
 */
package ru.ixvaza.favorites

import androidx.paging.PagingData
import androidx.paging.map
import kotlin.Pair
import ru.ixvaza.common.model.CartStatusEnum
import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.repo.cart.data.CartItem
import ru.ixvaza.repo.cart.data.CartItemInProgress
import ru.ixvaza.repo.subscriptions.ProductSubscription
import compare.SoldProductCompare
import favorite.SoldProductFavorite
import favoritesui.FavoriteProductItem

/**
 * Преобразует PagingData, подмешивая состояние сравнения, избранного, подписок и корзины.
 */
class PagingCombiner {

    suspend operator fun invoke(
        pagingData: PagingData<ListingProduct>,
        cartPair: Pair<List<CartItem>, List<CartItemInProgress>>,
        favorites: List<SoldProductFavorite>,
        compares: List<SoldProductCompare>,
        subscriptions: List<ProductSubscription>
    ): PagingData<FavoriteProductItem> {

        // The first list of the pair yields IN_CART and the second yields LOADING.
        val (cartItems, cartItemsInProgress) = cartPair

        return pagingData.map { productListing ->

            val isInCompare = compares
                .any { it.article == productListing.article }

            val isInFavorites = favorites
                .any { it.article == productListing.article }

            val isInSubscriptions = subscriptions
                .any { it.article == productListing.article }

            // Branch order sets priority: an article found in both lists gets IN_CART, and one
            // found in neither gets NOT_IN_CART.
            val cartStatus = when {
                cartItems.any { it.productArticle == productListing.article } -> CartStatusEnum.IN_CART
                cartItemsInProgress.any { it.productArticle == productListing.article } -> CartStatusEnum.LOADING
                else -> CartStatusEnum.NOT_IN_CART
            }


            FavoriteProductItem(
                isInCompare,
                isInFavorites,
                isInSubscriptions,
                cartStatus,
                productListing
            )
        }
    }
}
