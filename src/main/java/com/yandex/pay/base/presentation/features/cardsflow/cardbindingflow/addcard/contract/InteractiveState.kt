/*
 * A two-state lock flag, with no partial lock between these values.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.contract

/** What the user may do while the add-card form is locked: go on typing, or nothing (the card is being added). */
enum class InteractiveState {
    USER_INPUT,
    LOCK_USER_ACTIONS,
}
