/*
 * Gson model of the response: widget settings and a transport list, each left null when its JSON
 * key is absent.
 */
package ru.ixvaza.rest.data

import com.google.gson.annotations.SerializedName

data class PersonalConsultantResponse(
    @SerializedName("widget_settings")
    var widgetSettings: WidgetSettings? = null,
    @SerializedName("transports_full_data")
    var transportsFulData: List<TransportData>? = null,
)
