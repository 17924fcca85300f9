/*
 * Completed purchase: its action fields plus the products bought, both required.
 */
package ru.ixvaza.app.data.model.analytics

import com.google.gson.annotations.SerializedName

data class Purchase(
    @SerializedName("actionField")
    var actionField: ActionField,

    @SerializedName("products")
    var products: List<Product>
)
