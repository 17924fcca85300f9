package ru.ixvaza.app.type

import api.EnumType

/**
 * Credit types; fromRawValue compares exactly and case-sensitively, so any other string gives
 * UNKNOWN__.
 */
enum class CreditTypeEnum(override val rawValue: String) : EnumType {
    DEFERRED_PAYMENT("DEFERRED_PAYMENT"),
    CREDIT("CREDIT"),
    LEASING("LEASING"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        fun fromRawValue(rawValue: String): CreditTypeEnum =
            values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
