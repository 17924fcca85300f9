/*
 * Maps credit type strings to enum constants, and fromRawValue returns UNKNOWN__ when no rawValue
 * matches exactly.
 */
package ru.ixvaza.app.type

import com.apollographql.apollo.api.EnumValue

enum class CreditTypeEnum(override val rawValue: String) : EnumValue {
    DEFERRED_PAYMENT("DEFERRED_PAYMENT"),
    CREDIT("CREDIT"),
    LEASING("LEASING"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        fun fromRawValue(rawValue: String): CreditTypeEnum =
            values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
