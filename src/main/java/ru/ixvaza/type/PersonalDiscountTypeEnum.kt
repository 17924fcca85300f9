/*
 * Declares the three discount type constants with their exact schema strings; the companion
 * provides only the EnumType.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

/**
 * Тип бонуса/скидки
 */
enum class PersonalDiscountTypeEnum(val rawValue: String) {

	/** Скидка  */
	DISCOUNT("DISCOUNT"),

	/** Зачисление + скидка  */
	ACCRUAL_AND_DISCOUNT("ACCRUAL_AND_DISCOUNT"),

	/** Зачисление  */
	ACCRUAL("ACCRUAL"),

	/**
	 * Absent from the schema list, and nothing in this file produces it.
	 */
	UNKNOWN__("UNKNOWN__");

	companion object {
		val type: EnumType = EnumType("PersonalDiscountTypeEnum", listOf(
		            "DISCOUNT",
            "ACCRUAL_AND_DISCOUNT",
            "ACCRUAL"
		))
	}
}
