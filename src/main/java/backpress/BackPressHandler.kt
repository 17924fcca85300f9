/*
 * Implementers receive the back press through onBackPressed, which returns nothing.
 */
package backpress

/** A screen that handles the back button itself. */
internal interface BackPressHandler {
    fun onBackPressed()
}
