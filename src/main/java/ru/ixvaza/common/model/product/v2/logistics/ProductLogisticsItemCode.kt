package ru.ixvaza.common.model.product.v2.logistics

/**
 * Codes are parcelled by name, not position, so reordering is harmless but renaming or removing a
 * constant breaks valueOf on older parcels.
 */
enum class ProductLogisticsItemCode {
    PICKUP_IXVAZA,                    // Самовывоз
    PICKUP_IXVAZA_ON_SALE_POINT,      // Самовывоз со склада

    DELIVERY_IXVAZA_SAME_DAY_CODE,    // Доставка в день заказа
    DELIVERY_TODAY_IXVAZA_FROM_STOCK, // Сегодня Доставка со склада
    DELIVERY_IXVAZA_MOSCOW_CITY,      // Доставка в Москва в черте города
    DELIVERY_FROM_SHOP_IXVAZA,        // Доставка из магазина
    DELIVERY_IXVAZA,                  // Доставка
    DELIVERY_TOMORROW_IXVAZA,         // Завтра Доставка

    DELIVERY_SMS,
    DELIVERY_NIGHTTONIGHT,

    DELIVERY_DPD,
    DELIVERY_STRIZH,
    DELIVERY_DPD_PCL,
    DELIVERY_DOSTAVISTA,
    DELIVERY_PEC_EASYWAY_AUDD,

    UNKNOWN, // не известно на данный момент
    PICKUP_BOXBERRY   // пункт выдачи BoxBerry
}
