package app.font

/**
 * A font with a weight and a style.
 */
sealed interface Font {
    /**
     * The weight of the font.
     */
    val weight: FontWeight

    /**
     * The style of the font.
     */
    val style: FontStyle

    /**
     * Loads a [Font].
     */
    fun interface ResourceLoader {
        /**
         * Returns Any, so callers must know which concrete type a loader gives back for a font.
         */
        fun load(font: Font): Any
    }
}

/**
 * Creates a [Font] from a font resource.
 *
 * @param resId The resource identifier of the font to load.
 * @param weight The weight of the font.
 * @param style The style of the font.
 */
fun Font(
    resId: Int,
    weight: FontWeight = FontWeight.Normal,
    style: FontStyle = FontStyle.Normal
): Font = ResourceFont(resId, weight, style)
