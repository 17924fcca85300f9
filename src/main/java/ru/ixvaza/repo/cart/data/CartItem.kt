/*
 * Describes one cart line and decides whether an article is in the cart. findCartStatus matches
 * lines by productArticle; for a child product it first finds the parent's cartId, then requires a
 * line that links to that cartId.
 */
package ru.ixvaza.repo.cart.data

import androidx.annotation.Keep
import ru.ixvaza.common.model.CartStatusEnum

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

fun findCartStatus(productArticle: String, parentArticle: String?, cartList: List<CartItem>) =
    if(parentArticle != null){
        /**
         * Only the first line with the parent article is used, so a child under a second copy of
         * that parent is not found.
         */
        val parent =  cartList.firstOrNull { it.productArticle == parentArticle }
        val parentCartId = parent?.cartId
        if (parentCartId != null && cartList.any {it.parentCartId == parentCartId && it.productArticle == productArticle }) {
            CartStatusEnum.IN_CART
        }
        else CartStatusEnum.NOT_IN_CART
    } else {
      // With no parent given, any line with the article counts, whether top-level or a child.
      if (cartList.any { productArticle == it.productArticle }) CartStatusEnum.IN_CART else CartStatusEnum.NOT_IN_CART
    }
