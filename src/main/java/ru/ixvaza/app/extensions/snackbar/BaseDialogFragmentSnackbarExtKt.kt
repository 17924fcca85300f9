/*
 * Shows an error snackbar over a BaseDialogFragment's dialog window. It vibrates the device first,
 * then hands the snackbar it builds to the fragment's setSnackbar.
 */
package ru.ixvaza.app.extensions.snackbar

import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.base.BaseDialogFragment
import snackbar.SnackbarFactory
import ui.helpers.getVibrator
import ui.helpers.vibrate

fun BaseDialogFragment.errorSnackbarInDialog(
    message: String,
    duration: Int = 0,
    actionText: String? = null,
    action: () -> Unit = {},
) {
    // Vibration is skipped when the fragment has no view or getVibrator returns null, and the
    // snackbar step still runs either way.
    view?.context?.let { getVibrator(it) }?.let { vibrate(it, 200L) }

    setSnackbar(SnackbarFactory.createSnackbar(
        view = dialog?.window?.decorView,
        msg = message,
        actionText = actionText,
        duration = duration,
        bgRes = R.drawable.bg_snackbar_error,
        iconRes = R.drawable.ic_snack_cross,
        action = action,
        dismissCallback = {},
    ))
}
