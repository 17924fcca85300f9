/*
 * Data layer entry joining an optional ecommerce block with category, action, label and event
 * strings.
 */
package ru.ixvaza.app.data.model.analytics

import com.google.gson.annotations.SerializedName

/**
 * eNI defaults to false, while eCD, a list of string lists, stays null unless set, like ecommerce.
 */
data class DataLayer(
    @SerializedName("ecommerce")
    var ecommerce: Ecommerce? = null,

    @SerializedName("eCategory")
    var eCategory: String,

    @SerializedName("eAction")
    var eAction: String,

    @SerializedName("eLabel")
    var eLabel: String,

    @SerializedName("eNI")
    var eNI: Boolean = false,

    @SerializedName("eCD")
    var eCD: List<List<String>>? = null,

    @SerializedName("event")
    var event: String
)
