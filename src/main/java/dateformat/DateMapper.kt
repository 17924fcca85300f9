/*
 * Formats a date-time as ISO-8601 local text: the date, a T, then the time, with no zone or
 * offset.
 */
package dateformat

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** Dates as the server's inputs take them. */
object DateMapper {
    fun toDate(dateTime: LocalDateTime): String = dateTime.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
}
