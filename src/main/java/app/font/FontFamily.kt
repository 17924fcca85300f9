package app.font

/**
 * A family of fonts. [canLoadSynchronously] tells whether its fonts can be loaded synchronously.
 */
sealed class FontFamily(
    internal val canLoadSynchronously: Boolean
) {

    companion object {
        /**
         * Shared [BlockingFontLoader] instance.
         */
        val blockingLoader: FontLoadingStrategy = BlockingFontLoader()

        /**
         * FontFamily for the system supported sans-serif font.
         */
        val sansSerif: SystemFontFamily = SystemFontFamily("sans-serif")

        /**
         * FontFamily for the system supported serif font.
         */
        val serif: SystemFontFamily = SystemFontFamily("serif")

        /**
         * FontFamily for the system supported monospace font.
         */
        val monospace: SystemFontFamily = SystemFontFamily("monospace")

        /**
         * FontFamily for the system supported cursive font.
         */
        val cursive: SystemFontFamily = SystemFontFamily("cursive")
    }
}

/**
 * Creates a [FontFamily] from a list of fonts.
 *
 * @param fonts List of fonts to construct objects from
 */
fun FontFamily(vararg fonts: Font): FontFamily = ListFontFamily(fonts.asList())
