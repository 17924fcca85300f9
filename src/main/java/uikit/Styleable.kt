/*
 * Exposes the progress view's styleable array and the attribute indexes into it, read from the
 * app's R class.
 */
package uikit

import ru.ixvaza.app.R

/** Styleable attributes of YandexPlusPointsProgressView, by the names its code reads. */
internal object Styleable {
    /**
     * The array is passed to obtainStyledAttributes, and the two index getters below pick entries
     * out of the resulting TypedArray.
     */
    val YandexPlusPointsProgressView: IntArray get() = R.styleable.YandexPlusPointsProgressView
    val YandexPlusPointsProgressView_maxProgress: Int get() = R.styleable.YandexPlusPointsProgressView_maxProgress
    val YandexPlusPointsProgressView_progress: Int get() = R.styleable.YandexPlusPointsProgressView_progress
}
