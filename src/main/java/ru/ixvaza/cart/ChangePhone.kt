/*
 * Stores the phone after formatPhone and clears any phone error text.
 */
package ru.ixvaza.cart

import formatting.formatPhone
import ru.ixvaza.cart.mvi.CartState

internal fun CartState.changePhone(phone: String) = copy(
    contactForm = contactForm.copy(
        phone = phone.formatPhone(),
        phoneError = ""
    )
)
