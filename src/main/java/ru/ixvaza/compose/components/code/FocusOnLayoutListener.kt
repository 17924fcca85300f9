/*
 * Lets a view whose layout is not ready yet take focus and open the soft keyboard later, through a
 * layout listener that fires only once.
 */
package ru.ixvaza.compose.components.code

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

// Focuses the anchor view and shows the keyboard after the next layout pass.
class FocusOnLayoutListener(
    private val anchor: View
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removed before focusing, so later layout passes on the view do not refocus it or reopen
        // the keyboard.
        v.removeOnLayoutChangeListener(this)

        anchor.requestFocus()
        val imm = anchor.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(anchor, 0)
    }
}
