/*
 * Suspending wrapper that builds RequiredData from the user, load result and config, which derives
 * the name and avatar.
 */
package com.yandex.pay.presentation.features.paymentflow.payment

import cj.LoadResult
import hj.UserDetails
import zi.PaymentConfig

internal object RequiredDataMapper {

    suspend fun map(
        user: UserDetails?,
        loadResult: LoadResult,
        config: PaymentConfig,
    ): RequiredData = RequiredData(user, loadResult, config)
}
