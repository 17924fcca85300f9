/*
 * Holds the cart screen's settings: a constructor flag read through isMobileOrderEnabled, two
 * mutable showcase flags and two fixed showcase values.
 */
package cartcommon

/**
 * The cart screen's settings: whether orders are placed in the app, and the one-time showcase
 * hints over a bundle's gift (shown once per run of the app, after showcaseDelay ms).
 */
class CartConfig(private val mobileOrderEnabled: Boolean = false) {

    /**
     * Starts true in each new instance; whoever shows the hint can set it false.
     */
    var isGiftShowcaseNeeded: Boolean = true

    var isReplacementShowcaseNeeded: Boolean = true

    val showcaseDelay: Long = 500L

    val showcasePopupVisible: Boolean = true

    fun isMobileOrderEnabled(): Boolean = mobileOrderEnabled
}
