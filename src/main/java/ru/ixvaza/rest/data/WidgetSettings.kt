package ru.ixvaza.rest.data

import wf.c_2

/**
 * Null when the payload has no custom_icon key.
 */
data class WidgetSettings(
    @c_2("custom_icon")
    var customIcon: String? = null,
)
