/*
 * Pairs a LocalDateTime with a selection flag and turns it into display strings using the locale
 * from LocaleHelper. It also checks the date against today and tomorrow on the system clock. To
 * cross a Parcel, writeToParcel writes the date as a Serializable and then the flag as an int, and
 * the nested creator reads them back in that same order.
 */
package ru.ixvaza.giftcards.model

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import common.LocaleHelper

data class CardDeliveryDate(
    val ldt: LocalDateTime,
    val selected: Boolean
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardDeliveryDate> = CardDeliveryDateCreator()
    }

    /**
     * Day and month are not zero-padded, so day 5 of month 3 gives "5-3-" followed by the year.
     */
    fun getDateString() =
        "${this.ldt.dayOfMonth}-${this.ldt.monthValue}-${this.ldt.year}"

    fun getDayOfWeekLabel(): String {
        // Gives the short weekday name with its first character uppercased.
        return this.ldt.dayOfWeek.getDisplayName(
            TextStyle.SHORT,
            LocaleHelper.locale()
        ).replaceFirstChar { it.uppercaseChar() }
    }

    fun getDayMonthLabel(): String {
        val day = this.ldt.dayOfMonth
        val month = this.ldt.month
            .getDisplayName(TextStyle.FULL, LocaleHelper.locale())
        // take(3) cuts the full month name to at most three characters, which can differ from the
        // SHORT style used in getShortDate.
        return "$day ${month.take(3)}"
    }

    fun getShortDate(): String {
        return "${ldt.dayOfMonth} ${ldt.month.getDisplayName(TextStyle.SHORT, LocaleHelper.locale())} ${ldt.year}"
    }

    fun isToday(): Boolean {
        val now = LocalDateTime.now()
        // Matching year and day-of-year ignores the time of day.
        return ldt.year == now.year && ldt.dayOfYear == now.dayOfYear
    }

    fun isTomorrow(): Boolean {
        // plusDays(1) rolls over the year, so the last day of a year matches the first day of the
        // next.
        val tomorrow = LocalDateTime.now().plusDays(1)
        return ldt.year == tomorrow.year && ldt.dayOfYear == tomorrow.dayOfYear
    }


    /**
     * Uses a 24-hour clock with zero-padded fields, so 9:05 pm gives "21:05".
     */
    fun getTimeText(): String =
        ldt.format(DateTimeFormatter.ofPattern("HH:mm", LocaleHelper.locale()))

    class CardDeliveryDateCreator: Parcelable.Creator<CardDeliveryDate> {
        override fun createFromParcel(source: Parcel): CardDeliveryDate {
            // Reads the fields in writeToParcel's order, and any nonzero int counts as selected.
            return CardDeliveryDate(
                source.readSerializable() as LocalDateTime,
                source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CardDeliveryDate?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(ldt)
        dest.writeInt(if (selected) 1 else 0)
    }
}
