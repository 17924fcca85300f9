/*
 * Declares the two discount kinds with their schema strings; the companion exposes only the
 * EnumType and has no string lookup.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

/**
 * Вид бонуса/скидки
 */
enum class PersonalDiscountKindEnum(val rawValue: String) {

	/** Процент скидки  */
	PERCENT("PERCENT"),

	/** Баллы  */
	POINT("POINT"),

	/**
	 * Fallback constant, not a schema value.
	 */
	UNKNOWN__("UNKNOWN__");

	companion object {
		val type: EnumType = EnumType("PersonalDiscountKindEnum", listOf(
		            "PERCENT",
            "POINT"
		))
	}
}
