package ru.ixvaza.storage.model

/** Whether the backend already knew this device id when it was last checked. */
data class DiscountCouponDeviceIdStatus(
    val deviceId: String,
    val isNew: Boolean,
)
