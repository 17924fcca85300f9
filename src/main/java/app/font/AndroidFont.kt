package app.font

import android.graphics.Typeface

/**
 * A [Font] backed by an Android [Typeface].
 */
internal sealed interface AndroidFont : Font {
    /**
     * Returns the typeface of this font.
     */
    fun getTypeface(): Typeface
}
