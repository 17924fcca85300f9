/*
 * Snackbar helpers for a BaseFragment that anchor on the fragment's own view and pass the caller's
 * action and dismiss callbacks through to the factory. The alert and success helpers leave out
 * bgRes, so the factory's default background applies. The error helper sets the error background
 * and vibrates first.
 */
package ru.ixvaza.app.extensions.snackbar

import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.base.BaseFragment
import snackbar.SnackbarFactory
import ui.helpers.getVibrator
import ui.helpers.vibrate

fun BaseFragment.alertSnackbar(
    message: String,
    duration: Int = 0,
    actionText: String? = null,
    dismissCallback: () -> Unit = {},
    action: () -> Unit = {},
) {
    // When the fragment has no view, a null anchor is passed on as it is, because these helpers
    // never fall back to a dialog window.
    setSnackbar(SnackbarFactory.createSnackbar(
        view = view,
        msg = message,
        actionText = actionText,
        duration = duration,
        iconRes = R.drawable.ic_snack_alarm,
        action = action,
        dismissCallback = dismissCallback
    ))
}

fun BaseFragment.errorSnackbar(
    message: String,
    duration: Int = 0,
    actionText: String? = null,
    dismissCallback: () -> Unit = {},
    action: () -> Unit = {},
) {
    // Vibration comes before the snackbar is created and is skipped when the view is gone or no
    // vibrator is returned.
    view?.context?.let { getVibrator(it) }?.let { vibrate(it, 200L) }
    setSnackbar(SnackbarFactory.createSnackbar(
        view = view,
        msg = message,
        actionText = actionText,
        duration = duration,
        iconRes = R.drawable.ic_snack_cross,
        bgRes = R.drawable.bg_snackbar_error,
        action = action,
        dismissCallback = dismissCallback,
    ))
}

fun BaseFragment.successSnackbar(
    message: String,
    duration: Int = 0,
    actionText: String? = null,
    dismissCallback: () -> Unit = {},
    action: () -> Unit = {},
) {
    setSnackbar(SnackbarFactory.createSnackbar(
        view = view,
        msg = message,
        actionText = actionText,
        duration = duration,
        iconRes = R.drawable.ic_snack_check,
        action = action,
        dismissCallback = dismissCallback,
    ))
}
