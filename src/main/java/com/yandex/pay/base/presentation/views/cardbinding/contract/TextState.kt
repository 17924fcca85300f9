/*
 * Two display modes only; a when over it needs both branches.
 */
package com.yandex.pay.base.presentation.views.cardbinding.contract

/** How the card number field shows its text: as typed, or masked to the last four digits. */
enum class TextState {
    REGULAR,
    MASKED,
}
