/*
 * Show and hide the soft keyboard through the activity's InputMethodManager. The two hide helpers
 * differ only in which window token they pass, and both do nothing if the service is unavailable.
 */
package app.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun Activity.hideKeyboard() {
    val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    inputManager?.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
}

fun Activity.hideKeyboard(view: View) {
    val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    inputManager?.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Activity.showKeyboard(view: View, flags: Int) {
    val inputManager =
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputManager.showSoftInput(view, flags)
}
