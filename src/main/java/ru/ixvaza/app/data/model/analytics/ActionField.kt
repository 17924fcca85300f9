/*
 * Purchase action fields; revenue and shipping are strings, so callers must format amounts before
 * assigning them.
 */
package ru.ixvaza.app.data.model.analytics

import com.google.gson.annotations.SerializedName

data class ActionField(
    @SerializedName("coupon")
    var coupon: String,

    @SerializedName("id")
    var id: String,

    @SerializedName("revenue")
    var revenue: String,

    @SerializedName("shipping")
    var shipping: String
)
