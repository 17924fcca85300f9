/*
 * A picked day, stored as year, month and day of month, shown as Russian text and converted to and
 * from epoch milliseconds in the system default time zone.
 */
package ru.ixvaza.calendar.mvi

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

data class ClickedDate(
    val year: Int,
    val month: Int,
    val date: Int,
) {

    fun formatDate(): String {
        // LocalDate.of throws DateTimeException for an impossible date, such as month 13 or
        // February 30.
        val date = LocalDate.of(year, month, date)

        val today = LocalDate.now()

        // The year is printed only outside the current year: viewed in 2024, a 2023 date keeps its
        // year and a 2024 date drops it.
        val formatter: DateTimeFormatter =
            if (today.year != year)
                DateTimeFormatter.ofPattern("d MMMM yyyy", Locale("ru"))
            else
                DateTimeFormatter.ofPattern("d MMMM", Locale("ru"))

        return date.format(formatter)
    }

    fun getStartOfDayMillis(): Long {
        val calendar = LocalDate.of(year, month, date).atTime(0, 0, 0)

        return calendar.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }

    fun getEndOfDayMillis(): Long {
        // The end time is 23:59:59.000, so the result is 1000 ms before the next day's start.
        val calendar = LocalDate.of(year, month, date).atTime(23, 59, 59)

        return calendar.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }

    companion object {
        /**
         * A null timestamp gives null. Otherwise the instant is read in the system zone, so the
         * same timestamp can land on a different day in another zone.
         */
        fun fromTimestamp(timestamp: Long?): ClickedDate? {
            return if (timestamp != null)
                LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault())
                    .run {
                        ClickedDate(year, monthValue, dayOfMonth)
                    }
            else null
        }
    }
}
