/*
 * Holds one optional category that DataLayer carries as its eventModel field.
 */
package ru.ixvaza.facade.models.web

import com.google.gson.annotations.SerializedName

data class EventModel(
    @SerializedName("event_category")
    val eventCategory: String?
)
