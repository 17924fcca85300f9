/*
 * Fourteen method codes: eleven prefixed DELIVERY_, two prefixed PICKUP_, and UNKNOWN, used as
 * ProductLogisticsItem.code.
 */
package ru.ixvaza.app.data.model.productV2.logistics

enum class ProductLogisticsItemCode {
    DELIVERY_SMS,

    DELIVERY_IXVAZA,

    DELIVERY_NIGHTTONIGHT,

    DELIVERY_DPD,

    DELIVERY_STRIZH,

    DELIVERY_DPD_PCL,

    DELIVERY_DOSTAVISTA,

    DELIVERY_IXVAZA_SAME_DAY_CODE,

    DELIVERY_TODAY_IXVAZA_FROM_STOCK,

    DELIVERY_TOMORROW_IXVAZA,

    DELIVERY_PEC_EASYWAY_AUDD,

    PICKUP_IXVAZA,

    PICKUP_BOXBERRY,

    UNKNOWN;
}
