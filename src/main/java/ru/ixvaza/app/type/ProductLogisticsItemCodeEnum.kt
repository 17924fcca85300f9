/*
 * Maps product logistics item code strings to enum constants, with UNKNOWN__ absorbing any code
 * not listed here.
 */
package ru.ixvaza.app.type

import com.apollographql.apollo.api.EnumValue

enum class ProductLogisticsItemCodeEnum(override val rawValue: String) : EnumValue {
    DELIVERY_SMS("DELIVERY_SMS"),
    DELIVERY_IXVAZA("DELIVERY_IXVAZA"),
    DELIVERY_NIGHTTONIGHT("DELIVERY_NIGHTTONIGHT"),
    DELIVERY_DPD("DELIVERY_DPD"),
    DELIVERY_STRIZH("DELIVERY_STRIZH"),
    DELIVERY_DPD_PCL("DELIVERY_DPD_PCL"),
    DELIVERY_DOSTAVISTA("DELIVERY_DOSTAVISTA"),
    DELIVERY_IXVAZA_SAME_DAY_CODE("DELIVERY_IXVAZA_SAME_DAY_CODE"),
    DELIVERY_TODAY_IXVAZA_FROM_STOCK("DELIVERY_TODAY_IXVAZA_FROM_STOCK"),
    DELIVERY_TOMORROW_IXVAZA("DELIVERY_TOMORROW_IXVAZA"),
    DELIVERY_PEC_EASYWAY_AUDD("DELIVERY_PEC_EASYWAY_AUDD"),
    DELIVERY_MIELE("DELIVERY_MIELE"),
    DELIVERY_IXVAZA_MOSCOW_CITY("DELIVERY_IXVAZA_MOSCOW_CITY"),
    SBERLOGISTICS_SBKE("SBERLOGISTICS_SBKE"),
    DELIVERY_FROM_SHOP_IXVAZA("DELIVERY_FROM_SHOP_IXVAZA"),
    /**
     * This and the next two raw values start with PICKUP_, all values above start with DELIVERY_
     * except SBERLOGISTICS_SBKE, and the lookup treats them all alike.
     */
    PICKUP_IXVAZA("PICKUP_IXVAZA"),
    PICKUP_BOXBERRY("PICKUP_BOXBERRY"),
    PICKUP_IXVAZA_ON_SALE_POINT("PICKUP_IXVAZA_ON_SALE_POINT"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * Scans values() in declaration order and compares whole strings case-sensitively, so
         * "PICKUP_IXVAZA " with a trailing space gives UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): ProductLogisticsItemCodeEnum =
            values().find { it.rawValue == rawValue } ?: ProductLogisticsItemCodeEnum.UNKNOWN__
    }
}
