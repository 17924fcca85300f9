/*
 * Ecommerce block in which each step (purchase, checkout, remove, add, detail) is an optional
 * field.
 */
package ru.ixvaza.app.data.model.analytics

import com.google.gson.annotations.SerializedName

/**
 * Checkout, remove, add and detail share the Products type, while purchase also carries its action
 * fields.
 */
data class Ecommerce(
    @SerializedName("purchase")
    var purchase: Purchase? = null,

    @SerializedName("checkout")
    var checkout: Products? = null,

    @SerializedName("remove")
    var remove: Products? = null,

    @SerializedName("add")
    var add: Products? = null,

    @SerializedName("detail")
    var detail: Products? = null
)
