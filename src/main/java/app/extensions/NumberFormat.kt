/*
 * Formats integers as prices with space grouping and as minutes:seconds durations.
 */
package app.extensions

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

fun Int.formatPrice(): String {
    // When the locale instance is not a DecimalFormat, the result is plain toString().
    val decimalFormat = NumberFormat.getInstance(Locale.getDefault()) as? DecimalFormat
    val decimalFormatSymbols = decimalFormat?.decimalFormatSymbols
    decimalFormatSymbols?.groupingSeparator = ' '
    decimalFormat?.decimalFormatSymbols = decimalFormatSymbols
    return decimalFormat?.format(this).orDefaultString(toString())
}

/**
 * Формат продолжительности секунды
 */
fun Int.formatDuration(): String {
    // For example, 125 gives "02:05", and 6000 gives "100:00".
    val minutes = this / 60
    val seconds = this - minutes * 60
    return String.format("%02d:%02d", minutes, seconds)
}
