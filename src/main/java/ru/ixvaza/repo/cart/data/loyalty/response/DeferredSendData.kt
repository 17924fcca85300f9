/*
 * Response fields typed as Any, so callers must cast them; "is_sent" and "send_date" map from
 * snake_case JSON keys.
 */
package ru.ixvaza.repo.cart.data.loyalty.response

import com.google.gson.annotations.SerializedName

data class DeferredSendData(
    @field:SerializedName("is_sent") val isSent: Any = Any(),
    val phone: Any = Any(),
    @field:SerializedName("send_date") val sendDate: Any = Any(),
    val text: Any = Any()
)
