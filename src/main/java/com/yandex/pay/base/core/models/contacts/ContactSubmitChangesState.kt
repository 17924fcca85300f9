/*
 * Models a contact-change submission as idle, or as failed for an invalid email, an invalid phone
 * or an unknown reason.
 */
package com.yandex.pay.base.core.models.contacts

sealed interface ContactSubmitChangesState {
    object Idle : ContactSubmitChangesState

    data class Error(val reason: Reason) : ContactSubmitChangesState {

        enum class Reason {
            INVALID_EMAIL,
            INVALID_PHONE,
            UNKNOWN,
        }
    }
}
