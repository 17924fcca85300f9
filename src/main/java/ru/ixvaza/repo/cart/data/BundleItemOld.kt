/*
 * Wraps a list of CartItem values as one bundle entry for CartData.
 */
package ru.ixvaza.repo.cart.data

import androidx.annotation.Keep

@Keep
data class BundleItemOld(
    val listItems: List<CartItem>
)
