/*
 * Describes one product inside the add and remove lists, with price held as a String.
 */
package ru.ixvaza.facade.models.web

import com.google.gson.annotations.SerializedName

/**
 * Every field is non-nullable, and dimension11 and quantity are Int.
 */
data class ProductMy(
    val id: String,
    val name: String,
    val price: String,
    @SerializedName("dimension3")
    val dimension3: String,
    @SerializedName("dimension4")
    val dimension4: String,
    @SerializedName("dimension11")
    val dimension11: Int,
    val brand: String,
    val coupon: String,
    val quantity: Int
)
