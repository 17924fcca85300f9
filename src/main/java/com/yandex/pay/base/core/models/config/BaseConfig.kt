package com.yandex.pay.base.core.models.config

import android.os.Parcelable
import com.yandex.pay.base.api.MerchantData
import com.yandex.pay.core.network.models.environment.Environment

/**
 * Shared config carried across components as a Parcelable, so implementations must be parcelable
 * too.
 */
interface BaseConfig : Parcelable {

    val merchantData: MerchantData

    val environment: Environment

    /** The sheet's colour theme by name; null follows the system. */
    val theme: String?
}
