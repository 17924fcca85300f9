/*
 * Gson model of widget settings, holding only an optional custom_icon string.
 */
package ru.ixvaza.rest.data

import com.google.gson.annotations.SerializedName

data class WidgetSettings(
    @SerializedName("custom_icon")
    var customIcon: String? = null,
)
