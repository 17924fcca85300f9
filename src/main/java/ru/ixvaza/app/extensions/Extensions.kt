/*
 * Gathers keyboard, boolean and refresh spinner helpers in one object; the keyboard pair works
 * through the InputMethodManager taken from the view's context.
 */
package ru.ixvaza.app.extensions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ru.ixvaza.app.R

/** View helpers called as Extensions.x(view) or, inside with(Extensions), as view.x(). */
object Extensions {
    /** Focuses the view and asks the input method to show the keyboard for it. */
    fun showKeyboard(view: View) {
        // showSoftInput acts on the focused view, so focus is requested first.
        view.requestFocus()
        // The as? cast leaves inputManager null if the service is missing or of another type, and
        // then both keyboard helpers do nothing.
        val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputManager?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Asks the input method to hide the keyboard shown for the view's window. */
    fun hideKeyboard(view: View) {
        val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Hiding goes by the window token, so any view attached to the same window will do.
        inputManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** 1 for true and 0 for false, e.g. to count a visible view into a sum. */
    fun toInt(value: Boolean): Int = if (value) 1 else 0

    /** Gives the pull-to-refresh spinner the app's main colour. */
    fun applyRefreshColors(layout: SwipeRefreshLayout) {
        layout.setColorSchemeResources(R.color.main)
    }

    /**
     * JvmName gives this extension its own JVM name, since it would otherwise compile to
     * showKeyboard(View) and clash with the method above, which it simply calls.
     */
    @JvmName("showKeyboardOn")
    fun View.showKeyboard() = showKeyboard(this)
}
