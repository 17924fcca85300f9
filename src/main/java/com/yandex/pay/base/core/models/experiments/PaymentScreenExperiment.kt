/*
 * Names the three payment screen variants an experiment can select between; callers switch on
 * them.
 */
package com.yandex.pay.base.core.models.experiments

/** The variants of the payment screen: what happens when the user has no usable card. */
enum class PaymentScreenExperiment {
    DEFAULT_VARIANT,
    RETURN_ON_PAYMENT_SCREEN_VARIANT,
    CONTINUOUS_PAYMENT_FLOW_VARIANT,
}
