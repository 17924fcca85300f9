package com.yandex.pay.base.core.models.cards

/**
 * Defines how the card was tokenized.
 */
enum class AuthMethod {
    /**
     * Entries are compared by name, so renaming one breaks matching.
     */
    PanOnly,
    CloudToken
}
