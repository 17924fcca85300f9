/*
 * Bundles the load result and config with the user's name and avatar; a null user gives an empty
 * name and a null avatar.
 */
package com.yandex.pay.presentation.features.paymentflow.payment

import android.graphics.drawable.Drawable
import cj.LoadResult
import hj.UserDetails
import zi.PaymentConfig

class RequiredData(
    user: UserDetails?,
    val loadResult: LoadResult,
    val config: PaymentConfig,
) {
    val userName: String = user?.name ?: ""
    val avatar: Drawable? = user?.avatar
}
