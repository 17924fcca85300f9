/*
 * Two values only, so an exhaustive when over it handles phone and email.
 */
package com.yandex.pay.base.core.models.contacts

/** A billing contact's field that a merchant may require and the SDK validates. */
enum class Field {
    PHONE,
    EMAIL,
}
