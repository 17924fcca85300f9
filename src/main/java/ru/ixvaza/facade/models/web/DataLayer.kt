package ru.ixvaza.facade.models.web

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName names give the serialized keys; event is the only field that must be present.
 */
data class DataLayer(
    val event: String,
    @SerializedName("event_category")
    val eventCategory: String?,
    @SerializedName("eAction")
    val eAction: String?,
    @SerializedName("eLabel")
    val eLabel: String?,
    @SerializedName("eNI")
    val eNI: Boolean?,
    val ecommerce: Ecommerce?,
    val eventModel: EventModel?
)
