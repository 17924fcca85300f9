/*
 * Lists review period units, each raw value equal to its name, plus UNKNOWN__.
 */
package ru.ixvaza.app.type

import com.apollographql.apollo.api.EnumValue

enum class ProductReviewPeriodEnum(override val rawValue: String) : EnumValue {
    DAYS("DAYS"),
    MONTHS("MONTHS"),
    YEARS("YEARS"),
    UNKNOWN__("UNKNOWN__");

    companion object
}
