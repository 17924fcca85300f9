/*
 * A two-valued switch with no unknown state; callers pick ENABLED or DISABLED.
 */
package com.yandex.pay.base.core.models.experiments

/** Whether the add-card form offers the NFC card scanner. */
enum class NfcExperiment {
    ENABLED,
    DISABLED,
}
