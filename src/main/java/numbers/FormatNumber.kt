package numbers

import app.extensions.formatPrice

/** A whole number with its thousands grouped (the privileges card's points and the sum left). */
fun formatNumber(number: Int): String = number.formatPrice()
