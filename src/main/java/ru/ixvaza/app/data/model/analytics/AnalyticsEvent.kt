/*
 * Named analytics event whose data is optional; a default Gson instance omits it when null.
 */
package ru.ixvaza.app.data.model.analytics

import com.google.gson.annotations.SerializedName

data class AnalyticsEvent(
    @SerializedName("name")
    var name: String,

    @SerializedName("data")
    var data: AnalyticsData? = null
)
