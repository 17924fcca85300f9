/*
 * Maps credit benefit strings to enum constants, and fromRawValue scans every constant and returns
 * UNKNOWN__ when none has an equal rawValue.
 */
package ru.ixvaza.app.type

import com.apollographql.apollo.api.EnumValue

enum class CreditBenefitEnum(override val rawValue: String) : EnumValue {
    CASH_TRANSFER("CASH_TRANSFER"),
    CONTRACT("CONTRACT"),
    PERCENT("PERCENT"),
    WALLET("WALLET"),
    TIME("TIME"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        fun fromRawValue(rawValue: String): CreditBenefitEnum =
            values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
