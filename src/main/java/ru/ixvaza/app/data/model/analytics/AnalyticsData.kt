/*
 * Event action and label, serialized under the event_action and event_label keys.
 */
package ru.ixvaza.app.data.model.analytics

import com.google.gson.annotations.SerializedName

data class AnalyticsData(
    @SerializedName("event_action")
    var action: String,

    @SerializedName("event_label")
    var label: String
)
