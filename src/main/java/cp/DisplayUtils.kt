/*
 * Answers display questions from the current Resources configuration.
 */
package cp

import android.content.res.Configuration
import android.content.res.Resources

/** What the SDK's sheets ask of the display: tablet width and landscape orientation. */
internal object DisplayUtils {

    /** Tablets are screens at least 600dp wide on their smallest side. */
    fun isTablet(resources: Resources): Boolean = resources.configuration.smallestScreenWidthDp >= 600
}

/**
 * True only for ORIENTATION_LANDSCAPE; portrait, square and undefined orientations read false.
 */
internal val Resources.isLandscape: Boolean
    get() = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
