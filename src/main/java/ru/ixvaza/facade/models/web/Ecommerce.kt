package ru.ixvaza.facade.models.web

import wf.c_2

/**
 * list, add and remove are non-null and must always be supplied, while every other field here may
 * be null.
 */
data class Ecommerce(
    val items: List<Items>,
    val currency: String?,
    val value: Double?,
    val shipping: Int?,
    @c_2("transaction_id")
    val transactionId: String?,
    val coupon: String?,
    @c_2("additional_source")
    val additionalSource: String?,
    @c_2("shipping_tier")
    val shippingTier: String?,
    @c_2("payment_type")
    val paymentType: String?,
    val list: String,
    val add: AddToCartMy,
    val remove: RemoveFromCartMy,
    val method: String?
)
