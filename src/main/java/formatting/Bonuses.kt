package formatting

import app.extensions.formatPrice

/** A bonus amount with its thousands grouped, as the order's products block shows it. */
fun formatBonuses(bonuses: Int): String = bonuses.formatPrice()

/** A sum with [currency] after it (the flying payments block). */
fun currencyText(sum: Int, currency: String): String = "${sum.formatPrice()}\u00A0$currency"
