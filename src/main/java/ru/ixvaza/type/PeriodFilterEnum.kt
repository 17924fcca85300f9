/*
 * Maps the schema's period filter strings to constants, converting with fromRawValue and rawValue.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

/**
 * Фильтр по периоду
 */
enum class PeriodFilterEnum(val rawValue: String) {

	/** Неделя  */
	WEEK("WEEK"),

	/** Месяц  */
	MONTH("MONTH"),

	/** Год  */
	YEAR("YEAR"),

	/** Произвольный период  */
	PERIOD("PERIOD"),

	/**
	 * Fallback only; it is missing from the schema list on purpose of lookup.
	 */
	UNKNOWN__("UNKNOWN__");

	companion object {
		val type: EnumType = EnumType("PeriodFilterEnum", listOf(
		            "WEEK",
            "MONTH",
            "YEAR",
            "PERIOD"
		))
		/**
		 * Unmatched input such as "DAY" gives UNKNOWN__ rather than an exception.
		 */
		fun fromRawValue(rawValue: String): PeriodFilterEnum = values().find { it.rawValue == rawValue } ?: UNKNOWN__
	}
}
