/*
 * Lists the subjects a feedback message can carry, from PRODUCT_SELECTION to DELIVERY, each
 * holding its GraphQL string in rawValue and decoded by fromRawValue, with UNKNOWN__ as the
 * fallback.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

/**
 * DELIVERY_MSK, DELIVERY_RUS, DELIVERY_SPB and DELIVERY are separate values that fromRawValue
 * never maps onto one another: "DELIVERY_SPB" yields DELIVERY_SPB, and only the exact string
 * "DELIVERY" yields DELIVERY.
 */
enum class SendFeedbackSubjectInput(val rawValue: String) {
    PRODUCT_SELECTION("PRODUCT_SELECTION"),

    CHECKOUT("CHECKOUT"),

    PAYMENT("PAYMENT"),

    DELIVERY_MSK("DELIVERY_MSK"),

    DELIVERY_RUS("DELIVERY_RUS"),

    REFUND("REFUND"),

    BONUS("BONUS"),

    SITE_ERROR("SITE_ERROR"),

    CUSTOM("CUSTOM"),

    DELIVERY_SPB("DELIVERY_SPB"),

    DELIVERY("DELIVERY"),

    /** Constant for unknown enum values */
    UNKNOWN__("UNKNOWN__")
    ;

    companion object {
        /**
         * Private list of the eleven schema names in declaration order, without UNKNOWN__.
         */
        private val type: EnumType =
                EnumType(
                "SendFeedbackSubjectInput",
                listOf(
                        "PRODUCT_SELECTION",
                        "CHECKOUT",
                        "PAYMENT",
                        "DELIVERY_MSK",
                        "DELIVERY_RUS",
                        "REFUND",
                        "BONUS",
                        "SITE_ERROR",
                        "CUSTOM",
                        "DELIVERY_SPB",
                        "DELIVERY",
                        )
                )

        /**
         * Matches by equality, not by prefix, so a string such as "DELIVERY_EKB" returns UNKNOWN__
         * rather than DELIVERY.
         */
        fun fromRawValue(rawValue: String): SendFeedbackSubjectInput {
            for (e in values()) {
                if (e.rawValue == rawValue) return e
            }
            return UNKNOWN__
        }
    }
}
