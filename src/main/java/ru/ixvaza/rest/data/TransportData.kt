/*
 * Gson model of one transport entry: a nullable type string and URL.
 */
package ru.ixvaza.rest.data

import com.google.gson.annotations.SerializedName

data class TransportData(
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("url")
    var url: String? = null,
)
