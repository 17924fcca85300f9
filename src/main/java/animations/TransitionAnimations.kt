/*
 * Holds platform transition resource ids: entry slides up from the bottom, and exit fades out.
 */
package animations

/** How the sheet's full-height screens (the 3DS page) come in and go. */
internal object TransitionAnimations {
    val enter: Int = android.R.transition.slide_bottom
    val exit: Int = android.R.transition.fade
}
