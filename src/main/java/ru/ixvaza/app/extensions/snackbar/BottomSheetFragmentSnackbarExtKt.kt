/*
 * Builds styled snackbars for a BaseBottomSheetDialogFragment, anchored on the sheet's dialog
 * decor view rather than on the fragment view, and passes each one to setSnackbar. The error
 * helpers use the cross icon and the error background, while the success helper uses the check
 * icon and the success background. Only errorSnackbarInDialog vibrates, and it does so before the
 * snackbar is created.
 */
package ru.ixvaza.app.extensions.snackbar

import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.base.BaseBottomSheetDialogFragment
import snackbar.SnackbarFactory
import ui.helpers.getVibrator
import ui.helpers.vibrate

fun BaseBottomSheetDialogFragment.errorSnackbarInDialog(
    message: String,
    duration: Int = 0,
    actionText: String? = null,
    action: () -> Unit = {},
) {
    view?.context?.let { getVibrator(it) }?.let { vibrate(it, 200L) }

    // The decor view is null when the sheet has no dialog or window yet, and that null goes to the
    // factory unchanged.
    this.setSnackbar(SnackbarFactory.createSnackbar(
        view = dialog?.window?.decorView,
        msg = message,
        actionText = actionText,
        duration = duration,
        iconRes = R.drawable.ic_snack_cross,
        bgRes = R.drawable.bg_snackbar_error,
        action = action,
        dismissCallback = {},
    ))
}

fun BaseBottomSheetDialogFragment.successSnackbarInDialog(
    message: String,
    duration: Int = 0,
    actionText: String? = null,
    action: () -> Unit = {},
) {
    setSnackbar(SnackbarFactory.createSnackbar(
        view = dialog?.window?.decorView,
        msg = message,
        actionText = actionText,
        duration = duration,
        iconRes = R.drawable.ic_snack_check,
        bgRes = R.drawable.bg_snackbar_success,
        action = action,
        dismissCallback = {},
    ))
}

/**
 * Error snackbar on the dialog's decor view, moved down by [topInset] so it clears the status bar.
 */
fun BaseBottomSheetDialogFragment.showSnackbar(message: String, topInset: Int) {
    // The vertical offset is set only when the factory returns a snackbar, and a null result still
    // reaches setSnackbar.
    setSnackbar(SnackbarFactory.createSnackbar(
        view = dialog?.window?.decorView,
        msg = message,
        actionText = null,
        duration = 0,
        iconRes = R.drawable.ic_snack_cross,
        bgRes = R.drawable.bg_snackbar_error,
        action = {},
        dismissCallback = {},
    )?.also { it.view.translationY = topInset.toFloat() })
}
