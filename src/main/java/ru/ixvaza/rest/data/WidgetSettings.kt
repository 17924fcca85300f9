package ru.ixvaza.rest.data

import com.google.gson.annotations.SerializedName as c_2

/**
 * Null when the payload has no custom_icon key.
 */
data class WidgetSettings(
    @c_2("custom_icon")
    var customIcon: String? = null,
)
