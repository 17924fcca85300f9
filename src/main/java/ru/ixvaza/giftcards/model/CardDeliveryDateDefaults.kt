/*
 * Builds the default delivery date list from the current time.
 */
package ru.ixvaza.giftcards.model

import java.time.LocalDateTime

/** The delivery dates a new digital card offers: today and the following days, today selected. */
object CardDeliveryDateDefaults {
    private const val DAYS = 7

    fun defaultDates(): List<CardDeliveryDate> {
        val now = LocalDateTime.now()
        // With DAYS = 7, the list holds today and the next six days at the same time of day, and
        // only index 0 is selected.
        return (0 until DAYS).map { CardDeliveryDate(now.plusDays(it.toLong()), selected = it == 0) }
    }
}
