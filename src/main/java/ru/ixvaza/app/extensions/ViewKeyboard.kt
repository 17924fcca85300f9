package ru.ixvaza.app.extensions

import android.view.View

/** Hides the keyboard when the view is touched; the touch itself is passed on. */
fun View.hideKeyboardOnTouch() = setOnTouchListener { view, _ ->
    Extensions.hideKeyboard(view)
    // Returning false leaves the touch unhandled, so clicks and scrolls still work.
    false
}
