/*
 * Holds the bottom bar inputs: legal text visibility, connectivity and the pay button phase.
 */
package com.yandex.pay.base.presentation.features.payment

internal data class BottomBarState(
    val showLegal: Boolean,
    val hasConnections: Boolean,
    val buttonState: PayButtonState
) {
    enum class PayButtonState {
        DISABLED,
        LOADING,
        ERROR,
        REQUIRE_BILLING_CONTACT,
        ENABLED
    }
}
