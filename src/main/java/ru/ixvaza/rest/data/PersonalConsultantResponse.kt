package ru.ixvaza.rest.data

import com.google.gson.annotations.SerializedName as c_2

/**
 * All fields default to null so a payload missing either key still maps; callers must null-check
 * both.
 */
data class PersonalConsultantResponse(
    @c_2("widget_settings")
    var widgetSettings: WidgetSettings? = null,
    @c_2("transports_full_data")
    var transportsFulData: List<TransportData>? = null,
)
