package strings

/** A masked value as shown: without the mask's separators left dangling at its end. */
fun toDisplayString(value: CharSequence): String = value.toString().trimEnd(' ', '-', '(', ')')
