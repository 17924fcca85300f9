/*
 * Maps the positive, neutral and negative availability status type strings to constants, with
 * fromRawValue decoding and rawValue encoding.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

/**
 * Тип статуса доступности товара
 */
enum class ProductAvailabilityStatusTypeEnum(val rawValue: String) {

	POSITIVE("POSITIVE"),

	NEUTRAL("NEUTRAL"),

	NEGATIVE("NEGATIVE"),

	/**
	 * Fallback only; it is not a schema value.
	 */
	UNKNOWN__("UNKNOWN__");

	companion object {
		val type: EnumType = EnumType("ProductAvailabilityStatusTypeEnum", listOf(
		            "POSITIVE",
            "NEUTRAL",
            "NEGATIVE"
		))
		/**
		 * Case-sensitive, so "positive" gives UNKNOWN__.
		 */
		fun fromRawValue(rawValue: String): ProductAvailabilityStatusTypeEnum = values().find { it.rawValue == rawValue } ?: UNKNOWN__
	}
}
