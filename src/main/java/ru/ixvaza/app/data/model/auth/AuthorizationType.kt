/*
 * Enumerates three authorization kinds: a default one plus two pay-later variants.
 */
package ru.ixvaza.app.data.model.auth

enum class AuthorizationType {
    DEFAULT,
    PAY_LATER_CREDIT,
    PAY_LATER_DEFERRED_PAYMENT,
}
