/*
 * Maps the GraphQL schema's parking strings to constants, with rawValue giving each string back.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

enum class ParkingEnum(val rawValue: String) {

	/** Бесплатная парковка  */
	FREE_PARKING("FREE_PARKING"),

	/** Парковка платная  */
	PAID_PARKING("PAID_PARKING"),

	/** Парковка отсутствует  */
	NO_PARKING("NO_PARKING"),

	/**
	 * Fallback for unrecognized strings; it is left out of the schema list below.
	 */
	UNKNOWN__("UNKNOWN__");

	companion object {
		val type: EnumType = EnumType("ParkingEnum", listOf(
		            "FREE_PARKING",
            "PAID_PARKING",
            "NO_PARKING"
		))
		/**
		 * The match is exact and case-sensitive, so "free_parking" yields UNKNOWN__.
		 */
		fun fromRawValue(rawValue: String): ParkingEnum = values().find { it.rawValue == rawValue } ?: UNKNOWN__
	}
}
