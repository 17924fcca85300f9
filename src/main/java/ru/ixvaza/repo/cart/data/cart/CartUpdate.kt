package ru.ixvaza.repo.cart.data.cart

import json.JsonKey

data class CartUpdate(
    @JsonKey("quantity")
    var quantity: Int,
    @JsonKey("total")
    var total: Int
)
