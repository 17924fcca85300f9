/*
 * Groups an event's item list with order-level values such as currency, value, shipping, coupon
 * and payment type. Gson maps the annotated fields to snake_case keys.
 */
package ru.ixvaza.facade.models.web

import com.google.gson.annotations.SerializedName

/**
 * Only items, list, add and remove have non-nullable types.
 */
data class Ecommerce(
    val items: List<Items>,
    val currency: String?,
    val value: Double?,
    val shipping: Int?,
    @SerializedName("transaction_id")
    val transactionId: String?,
    val coupon: String?,
    @SerializedName("additional_source")
    val additionalSource: String?,
    @SerializedName("shipping_tier")
    val shippingTier: String?,
    @SerializedName("payment_type")
    val paymentType: String?,
    val list: String,
    val add: AddToCartMy,
    val remove: RemoveFromCartMy,
    val method: String?
)
