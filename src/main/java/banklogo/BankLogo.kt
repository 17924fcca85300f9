package banklogo

/** A bank's logo as the payment server gives it: one image address. */
data class BankLogo(val url: String)

/** The logo's address for a screen of [density]. */
fun BankLogo.toUrl(density: Float): String = url
