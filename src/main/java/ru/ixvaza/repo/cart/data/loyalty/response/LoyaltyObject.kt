/*
 * One loyalty item, used in the coupon, gift and bonus lists, as Gson reads it from JSON, with
 * snake_case keys mapped by SerializedName.
 */
package ru.ixvaza.repo.cart.data.loyalty.response

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and a key absent from
 * the JSON keeps that default. category and client are typed Any, so Gson fills them with generic
 * maps, lists or primitives that callers must cast.
 */
data class LoyaltyObject(
    val account: String = "",
    val active: Boolean = false,
    val balance: Int = 0,
    val cashback: Boolean = false,
    val category: Any = Any(),
    val cc23: String = "",
    val client: Any = Any(),
    @SerializedName("cvc_is_correct")
    val cvcIsCorrect: Boolean = false,
    @SerializedName("cvc_required")
    val cvcRequired: Boolean = false,
    @SerializedName("deferred_send_data")
    val deferredSendData: DeferredSendData = DeferredSendData(),
    @SerializedName("expiration_at")
    val expirationAt: String? = "",
    val expired: Boolean = false,
    val gift: Boolean = false,
    val info: String = "",
    @SerializedName("is_hidden")
    val isHidden: Boolean = false,
    @SerializedName("is_ixvaza")
    val isIxvaza: Boolean = false,
    val locked: Boolean = false,
    val main: Boolean = false,
    val name: String = "",
    val number: String = "",
    @SerializedName("old_number")
    val oldNumber: String = "",
    @SerializedName("payment_id")
    val paymentId: Int = 0,
    val phone: String = "",
    val privilege: Boolean = false,
    @SerializedName("resource_purchase")
    val resourcePurchase: String = "",
    val type: Int = 0
)
