package ru.ixvaza.repo.cart.data

import androidx.annotation.Keep

/**
 * parentCartId is null unless the item hangs under another cart entry; price is a non-null Int.
 */
@Keep
data class CartItem(
    val cartId: String,
    val parentCartId: String?,
    val productId: String,
    val productArticle: String,
    val quantity: Int,
    val name: String,
    val sectionName: String,
    val brandName: String,
    val price: Int,
    val categories: List<String>
)
