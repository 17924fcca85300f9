package app.font

/**
 * The [FontLoadingStrategy] shared through [FontFamily.blockingLoader].
 */
class BlockingFontLoader internal constructor() : FontLoadingStrategy()
