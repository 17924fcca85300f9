/*
 * Product line item for analytics, with required descriptive strings and a price kept as text.
 */
package ru.ixvaza.app.data.model.analytics

import com.google.gson.annotations.SerializedName

/**
 * dimension11 defaults to 0 and quantity to null, so both can be left out at construction; all
 * other fields must be given.
 */
data class Product(
    @SerializedName("brand")
    var brand: String,

    @SerializedName("category")
    var category: String,

    @SerializedName("coupon")
    var coupon: String,

    @SerializedName("dimension11")
    var dimension11: Int = 0,

    @SerializedName("dimension3")
    var dimension3: String,

    @SerializedName("dimension4")
    var dimension4: String,

    @SerializedName("id")
    var id: String,

    @SerializedName("name")
    var name: String,

    @SerializedName("price")
    var price: String,

    @SerializedName("quantity")
    var quantity: Int? = null
)
