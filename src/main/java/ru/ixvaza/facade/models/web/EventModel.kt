package ru.ixvaza.facade.models.web

import wf.c_2

/**
 * Holds only event_category, the same key DataLayer also carries at its top level.
 */
data class EventModel(
    @c_2("event_category")
    val eventCategory: String?
)
