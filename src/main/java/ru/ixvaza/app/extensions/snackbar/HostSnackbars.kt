package ru.ixvaza.app.extensions.snackbar

import android.view.View
import com.google.android.material.snackbar.Snackbar
import ru.ixvaza.app.presentation.base.BaseFragment

/** A notice that something did not work, shown in the view [hostId] names (e.g. the navigation host) if there is one. */
fun BaseFragment.warningSnackbar(message: String, hostId: Int) = showIn(message, hostId)

/** A notice that an error happened, shown in the view [hostId] names (e.g. the navigation host) if there is one. */
fun BaseFragment.errorSnackbar(message: String, hostId: Int) = showIn(message, hostId)

/** A short notice, shown in the view [hostId] names (e.g. the navigation host) if there is one. */
fun BaseFragment.showSnackbar(message: String, hostId: Int) = showIn(message, hostId)

private fun BaseFragment.showIn(message: String, hostId: Int) {
    val view = activity?.findViewById<View>(hostId) ?: view ?: return
    setSnackbar(Snackbar.make(view, message, Snackbar.LENGTH_LONG).also { it.show() })
}
