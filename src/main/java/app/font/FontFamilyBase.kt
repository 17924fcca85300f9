package app.font

/**
 * Base for font families that cannot be loaded synchronously.
 */
sealed class FontFamilyBase : FontFamily(false)
