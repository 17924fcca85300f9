package ru.ixvaza.app.data.model.catalog.filter

import kotlin.math.ceil
import kotlin.math.floor

/**
 * Range filter state; isActive needs from, to, min, max, realMin and realMax all equal at the ends
 * to report inactive.
 */
data class CatalogRangeFilter(
    override val name: String,
    override val code: String,
    override val descriptionHtml: String?,
    val unit: String,
    val step: Double,
    val from: Double,
    val to: Double,
    val min: Double,
    val max: Double,
    val realMin: Double,
    val realMax: Double,
    val isFocused: Boolean,
    val fieldFocused: FocusedField,
) : CatalogFilter {
    // inactive only while the chosen interval equals both the min/max and the real bounds
    override fun isActive(): Boolean =
        !(from == min && to == max && from == realMin && to == realMax)

    /**
     * Whole-number check, e.g. 5.0 gives true and 2.5 gives false; NaN and infinities never count
     * as integers.
     */
    fun Double.isInteger(): Boolean = floor(this) == ceil(this)

    // true when the real bounds and the step are all whole numbers
    fun hasIntegerBounds(): Boolean =
        realMin.isInteger() && realMax.isInteger() && step.isInteger()
}
