/*
 * Formats filter values by rounding to one decimal and building an optional unit suffix.
 */
package app.input

import java.util.Locale
import ru.ixvaza.app.data.model.catalog.filter.CatalogRangeFilter

/**
 * Rounds through US-locale "%.1f" text, so the separator is always a point; for example, 2.46f
 * becomes 2.5f.
 */
fun Float.roundToOneDecimal(): Float =
    String.format(Locale.US, "%.1f", this).toFloat()

/** The call form the decimal range row uses. */
@JvmName("roundToOneDecimalOf")
fun roundToOneDecimal(value: Float): Float = value.roundToOneDecimal()

fun withLeadingSeparator(item: CatalogRangeFilter): String =
    if (item.unit.isNotEmpty()) ", ${item.unit}" else ""
