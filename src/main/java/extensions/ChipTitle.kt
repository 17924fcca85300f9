package extensions

/** A modification's name as its chip shows it; the same form is used to find the chip again (checkChipByText). */
fun String.toChipTitle(): String = trim()
