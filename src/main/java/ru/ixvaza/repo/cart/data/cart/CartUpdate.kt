package ru.ixvaza.repo.cart.data.cart

import com.google.gson.annotations.SerializedName as JsonKey

data class CartUpdate(
    @JsonKey("quantity")
    var quantity: Int,
    @JsonKey("total")
    var total: Int
)
