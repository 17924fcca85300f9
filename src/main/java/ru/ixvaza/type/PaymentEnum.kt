/*
 * Lists the payment method strings accepted by the GraphQL schema as constants, and each constant
 * carries its exact string as rawValue. Strings are decoded through fromRawValue, which falls back
 * to UNKNOWN__. The companion's EnumType gives the schema name and its allowed values, so a
 * constant added to the class also needs its string added to that list.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

/**
 * Способ оплаты
 */
enum class PaymentEnum(val rawValue: String) {

	ALIEXPRESS("ALIEXPRESS"),

	APPLE_PAY("APPLE_PAY"),

	BERU("BERU"),

	BERU_DSBS("BERU_DSBS"),

	/** Бонусы Аэрофлота  */
	AEROFLOT_BONUS("AEROFLOT_BONUS"),

	/** Сбербанк  */
	SB("SB"),

	IXVAZA_BONUS("IXVAZA_BONUS"),

	/** Безналичный перевод  */
	CASHLESS_TRANSFER("CASHLESS_TRANSFER"),

	COUPON("COUPON"),

	KR("KR"),

	LETO_BANK("LETO_BANK"),

	PAYLATE("PAYLATE"),

	VK_PAY("VK_PAY"),

	CVC_CARD("CVC_CARD"),

	DISCOUNT_BUNDLE("DISCOUNT_BUNDLE"),

	GIFT_BUNDLE("GIFT_BUNDLE"),

	GIFT_CARD("GIFT_CARD"),

	GOOGLE_PAY("GOOGLE_PAY"),

	HOME_CREDIT_MARKET("HOME_CREDIT_MARKET"),

	FORWARD_LEASING("FORWARD_LEASING"),

	OZON("OZON"),

	PERSONAL_DISCOUNT("PERSONAL_DISCOUNT"),

	POCHTA_BANK("POCHTA_BANK"),

	/** VTB present easy  */
	PRESENT_EASY_VTB("PRESENT_EASY_VTB"),

	RECEIVING("RECEIVING"),

	RECEIVING_CARD("RECEIVING_CARD"),

	/** Оплата частями  */
	SBERBANK_BNPL("SBERBANK_BNPL"),

	/** new collection VTB  */
	VTB_COLLECTION_NEW("VTB_COLLECTION_NEW"),

	YANDEX_GO("YANDEX_GO"),

	YANDEX_PAY("YANDEX_PAY"),

	SBP_QR("SBP_QR"),

	ONLINE("ONLINE"),

	PAY_QR("PAY_QR"),

	SBER_PAY("SBER_PAY"),

	/** Покупка в рассрочку Сбербанк  */
	SBERCREDIT("SBERCREDIT"),

	VSEGDA_DA("VSEGDA_DA"),

	/**
	 * Distinct from PAYLATE above: the lookup compares whole strings, so "PAYLATE" and "PAY_LATE"
	 * resolve to different constants.
	 */
	PAY_LATE("PAY_LATE"),

	PAY_LATE_DEFERRED("PAY_LATE_DEFERRED"),

	SBER_MARKET("SBER_MARKET"),

	/** Яндекс Сплит  */
	YANDEX_SPLIT("YANDEX_SPLIT"),

	TINKOFF_PAY("TINKOFF_PAY"),

	TINKOFF_BROKER("TINKOFF_BROKER"),

	WILDBERRIES("WILDBERRIES"),

	/**
	 * Not one of the schema values; it is returned only when a received string matches no other
	 * constant.
	 */
	UNKNOWN__("UNKNOWN__");

	companion object {
		/**
		 * Holds every constant except UNKNOWN__, in declaration order.
		 */
		val type: EnumType = EnumType("PaymentEnum", listOf(
		            "ALIEXPRESS",
            "APPLE_PAY",
            "BERU",
            "BERU_DSBS",
            "AEROFLOT_BONUS",
            "SB",
            "IXVAZA_BONUS",
            "CASHLESS_TRANSFER",
            "COUPON",
            "KR",
            "LETO_BANK",
            "PAYLATE",
            "VK_PAY",
            "CVC_CARD",
            "DISCOUNT_BUNDLE",
            "GIFT_BUNDLE",
            "GIFT_CARD",
            "GOOGLE_PAY",
            "HOME_CREDIT_MARKET",
            "FORWARD_LEASING",
            "OZON",
            "PERSONAL_DISCOUNT",
            "POCHTA_BANK",
            "PRESENT_EASY_VTB",
            "RECEIVING",
            "RECEIVING_CARD",
            "SBERBANK_BNPL",
            "VTB_COLLECTION_NEW",
            "YANDEX_GO",
            "YANDEX_PAY",
            "SBP_QR",
            "ONLINE",
            "PAY_QR",
            "SBER_PAY",
            "SBERCREDIT",
            "VSEGDA_DA",
            "PAY_LATE",
            "PAY_LATE_DEFERRED",
            "SBER_MARKET",
            "YANDEX_SPLIT",
            "TINKOFF_PAY",
            "TINKOFF_BROKER",
            "WILDBERRIES"
		))
		/**
		 * Scans values() in declaration order and returns the first constant whose rawValue equals
		 * the input exactly. "SBP_QR" gives SBP_QR, while "sbp_qr" or any value the server adds
		 * later gives UNKNOWN__, so callers must handle that constant rather than expect an
		 * exception.
		 */
		fun fromRawValue(rawValue: String): PaymentEnum = values().find { it.rawValue == rawValue } ?: UNKNOWN__
	}
}
