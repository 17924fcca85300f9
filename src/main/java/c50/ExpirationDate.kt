package c50

/** A privilege's expiry as the loyalty screen shows it: the server's date (dd.MM.yyyy), or nothing. */
fun formatExpirationDate(expirationAt: String?): String = expirationAt.orEmpty()
