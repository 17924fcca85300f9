/*
 * Maps the string values of the GraphQL enum CreditBenefitEnum to Kotlin constants, falling back
 * to UNKNOWN__ for any string it does not recognise.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

enum class CreditBenefitEnum(val rawValue: String) {

    CASH_TRANSFER("CASH_TRANSFER"),

    CONTRACT("CONTRACT"),

    PERCENT("PERCENT"),

    WALLET("WALLET"),

    TIME("TIME"),

    PHONE("PHONE"),

    /**
     * Used for raw values that match none of the cases above.
     */

    UNKNOWN__("UNKNOWN__");

    companion object {

        /**
         * The match is exact and case-sensitive, so "cash_transfer" yields UNKNOWN__ rather than
         * throwing.
         */
        fun fromRawValue(rawValue: String): CreditBenefitEnum = values().find { it.rawValue == rawValue } ?: UNKNOWN__

        val type: EnumType = EnumType(
            "CreditBenefitEnum",
            listOf("CASH_TRANSFER", "CONTRACT", "PERCENT", "WALLET", "TIME", "PHONE")
        )
    }
}
