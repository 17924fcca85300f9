/*
 * Wrapper that places a product list under the "products" JSON key.
 */
package ru.ixvaza.app.data.model.analytics

import com.google.gson.annotations.SerializedName

data class Products(
    @SerializedName("products")
    var products: List<Product>
)
