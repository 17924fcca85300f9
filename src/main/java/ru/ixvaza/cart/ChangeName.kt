/*
 * Stores the name after formatName and clears any name error text.
 */
package ru.ixvaza.cart

import formatting.formatName
import ru.ixvaza.cart.mvi.CartState

internal fun CartState.changeName(name: String) = copy(
    contactForm = contactForm.copy(
        name = name.formatName(),
        nameError = ""
    )
)
