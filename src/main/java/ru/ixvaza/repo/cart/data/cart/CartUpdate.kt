/*
 * Pairs a cart quantity and total, mapped by Gson from JSON keys.
 */
package ru.ixvaza.repo.cart.data.cart

import com.google.gson.annotations.SerializedName

data class CartUpdate(
    @SerializedName("quantity")
    var quantity: Int,
    @SerializedName("total")
    var total: Int
)
