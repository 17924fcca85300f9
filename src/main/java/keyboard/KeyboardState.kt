/*
 * Tracks the keyboard over the sheet as one of three states.
 */
package keyboard

/** Whether the soft keyboard is shown over the payment sheet (ActivityInsetsController). */
internal sealed class KeyboardState {
    /**
     * Neither shown nor hidden: no keyboard change has been seen yet.
     */
    object Initial : KeyboardState()
    object Shown : KeyboardState()
    object Hidden : KeyboardState()
}
