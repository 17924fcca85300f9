package ru.ixvaza.facade.models.web

import wf.c_2

/**
 * The c_2 names give the serialized keys; event is the only field that must be present.
 */
data class DataLayer(
    val event: String,
    @c_2("event_category")
    val eventCategory: String?,
    @c_2("eAction")
    val eAction: String?,
    @c_2("eLabel")
    val eLabel: String?,
    @c_2("eNI")
    val eNI: Boolean?,
    val ecommerce: Ecommerce?,
    val eventModel: EventModel?
)
