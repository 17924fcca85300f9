package phone

/** The digits of a phone number, without '+', spaces, brackets or dashes. */
fun digitsOnly(phone: String): String = phone.filter { it.isDigit() }
