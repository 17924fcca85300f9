package config

/**
 * What a buyer's name on the cart screen may be: its length and the characters it may hold
 * (letters, spaces, hyphens and apostrophes).
 */
class NameValidationConfig(
    val minLength: Int = 2,
    val maxLength: Int = 50,
    val allowed: Regex = Regex("[\\p{L} '-]+"),
)
