/*
 * Enumerates payment options a button can stand for, plus None.
 */
package ru.ixvaza.profile.orders.presentation.detail.compose.payment

enum class ButtonState {
    OnlineCard,
    Sbp,
    Sber,
    TBank,
    TBankDeferred,
    Yandex,
    LegalEntity,
    Credit,
    None
}
