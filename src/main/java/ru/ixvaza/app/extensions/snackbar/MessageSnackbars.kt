/*
 * All three notice helpers show the same long Material snackbar with the given message.
 */
package ru.ixvaza.app.extensions.snackbar

import com.google.android.material.snackbar.Snackbar
import ru.ixvaza.app.presentation.base.BaseFragment

/** A short notice at the bottom of the screen. */
fun BaseFragment.infoSnackbar(message: String) = showMessage(message)

/** A notice that something did not work, e.g. a refused request. */
fun BaseFragment.warningSnackbar(message: String) = showMessage(message)

/** A notice that an error happened, e.g. a failed load. */
fun BaseFragment.errorSnackbar(message: String) = showMessage(message)

private fun BaseFragment.showMessage(message: String) {
    // A fragment without a view, for example after its view is destroyed, shows nothing.
    val view = view ?: return
    // The snackbar is shown first and then handed to setSnackbar.
    setSnackbar(Snackbar.make(view, message, Snackbar.LENGTH_LONG).also { it.show() })
}
