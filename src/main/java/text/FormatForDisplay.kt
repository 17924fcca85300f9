package text

/** A value shown inside a sentence (a phone number) with no-break spaces, so it is never split over two lines. */
fun formatForDisplay(value: String): String = value.replace(' ', '\u00A0')
