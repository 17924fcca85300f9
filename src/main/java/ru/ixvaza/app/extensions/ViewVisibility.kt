/*
 * Helpers for a view's visibility state.
 */
package ru.ixvaza.app.extensions

import android.view.View

/** Makes the view visible. */
fun View.show() {
    visibility = View.VISIBLE
}
