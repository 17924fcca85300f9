/*
 * Maps availability status code strings from the GraphQL schema to constants, with fromRawValue
 * for decoding and rawValue for encoding.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

/**
 * Код статуса доступности товара
 */
enum class ProductAvailabilityStatusCodeEnum(val rawValue: String) {

	SHOP_STORE("SHOP_STORE"),

	SHOP_FRONT("SHOP_FRONT"),

	/** Перемещение со склада в магазин  */
	TRANSFER_FROM_STORE("TRANSFER_FROM_STORE"),

	/** Нет в наличии  */
	OUT_OF_STOCK("OUT_OF_STOCK"),

	/**
	 * Left out of the EnumType list; only fromRawValue returns it.
	 */
	UNKNOWN__("UNKNOWN__");

	companion object {
		val type: EnumType = EnumType("ProductAvailabilityStatusCodeEnum", listOf(
		            "SHOP_STORE",
            "SHOP_FRONT",
            "TRANSFER_FROM_STORE",
            "OUT_OF_STOCK"
		))
		/**
		 * A status that is not listed here, for example "IN_TRANSIT", becomes UNKNOWN__.
		 */
		fun fromRawValue(rawValue: String): ProductAvailabilityStatusCodeEnum = values().find { it.rawValue == rawValue } ?: UNKNOWN__
	}
}
