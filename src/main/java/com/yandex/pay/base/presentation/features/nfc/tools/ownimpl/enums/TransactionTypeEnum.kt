/*
 * Lists transaction kinds, each carrying its own fixed integer key.
 */
package com.yandex.pay.base.presentation.features.nfc.tools.ownimpl.enums

enum class TransactionTypeEnum(val key: Int) {
    PURCHASE(0),
    CASH_ADVANCE(1),
    CASHBACK(9),
    REFUND(32)
}
