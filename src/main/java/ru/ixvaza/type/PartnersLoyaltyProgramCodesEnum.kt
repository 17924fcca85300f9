/*
 * Maps partner loyalty program code strings to constants and back through rawValue.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

enum class PartnersLoyaltyProgramCodesEnum(val rawValue: String) {

	/** Партнерский код Аэрофлота   */
	AEROFLOT("AEROFLOT"),

	/** Партнерский код Сбера  */
	SBER("SBER"),

	/**
	 * Not a schema value; it is returned only when nothing else matches.
	 */
	UNKNOWN__("UNKNOWN__");

	companion object {
		val type: EnumType = EnumType("PartnersLoyaltyProgramCodesEnum", listOf(
		            "AEROFLOT",
            "SBER"
		))
		/**
		 * Any string not equal to a rawValue, such as lower-case "sber", yields UNKNOWN__.
		 */
		fun fromRawValue(rawValue: String): PartnersLoyaltyProgramCodesEnum = values().find { it.rawValue == rawValue } ?: UNKNOWN__
	}
}
