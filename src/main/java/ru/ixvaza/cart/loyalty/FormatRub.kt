package ru.ixvaza.cart.loyalty

import app.extensions.formatPrice
import ru.ixvaza.compose.theme.CurrencySign

/** The amount with its thousands grouped and the rouble sign after it. */
fun Int.formatRub(): String = "${formatPrice()}\u00A0$CurrencySign"
