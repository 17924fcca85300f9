/*
 * Maps the schema's product description type strings to constants, converting with fromRawValue
 * and rawValue.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

/**
 * Тип описания продукта
 */
enum class ProductDescriptionTypeEnum(val rawValue: String) {

	/** Форматированный текст  */
	RICH("RICH"),

	/** Обычный текст  */
	DEFAULT("DEFAULT"),

	/**
	 * Not listed in the schema values; it is reached only through fromRawValue.
	 */
	UNKNOWN__("UNKNOWN__");

	companion object {
		val type: EnumType = EnumType("ProductDescriptionTypeEnum", listOf(
		            "RICH",
            "DEFAULT"
		))
		/**
		 * Any string other than "RICH" or "DEFAULT" resolves to UNKNOWN__.
		 */
		fun fromRawValue(rawValue: String): ProductDescriptionTypeEnum = values().find { it.rawValue == rawValue } ?: UNKNOWN__
	}
}
