package phone

/** The ten digits after the country code, from what was typed ("+7 900 123-45-67" or "89001234567"): 9001234567. */
fun normalizePhone(phone: String): String = helpers.normalizePhone(phone).drop(2)
