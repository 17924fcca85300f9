/*
 * Three snackbar helpers with an action share anchoredSnackbar; they differ only in the icon and,
 * for errors, the background.
 */
package ru.ixvaza.app.extensions.snackbar

import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.base.BaseFragment
import snackbar.SnackbarFactory

// The forms of the info, alert and error snackbars with an action that the catalog listing calls:
// anchorViewId is the bottom offset (the bottom bar's height) the snackbar is lifted by.

fun BaseFragment.infoSnackbar(message: String, anchorViewId: Int, actionText: String?, action: () -> Unit) =
    anchoredSnackbar(message, anchorViewId, actionText, R.drawable.ic_snack_check, null, action)

fun BaseFragment.alertSnackbar(message: String, anchorViewId: Int, actionText: String?, action: () -> Unit) =
    anchoredSnackbar(message, anchorViewId, actionText, R.drawable.ic_snack_alarm, null, action)

/**
 * Only the error form passes a background; the other two pass null.
 */
fun BaseFragment.errorSnackbar(message: String, anchorViewId: Int, actionText: String?, action: () -> Unit) =
    anchoredSnackbar(message, anchorViewId, actionText, R.drawable.ic_snack_cross, R.drawable.bg_snackbar_error, action)

/**
 * Builds the snackbar through SnackbarFactory and hands it to setSnackbar. When one was made, its
 * view is lifted by anchor pixels, so anchor 56 gives translationY -56. A null from the factory
 * skips the shift and is passed on as null.
 */
private fun BaseFragment.anchoredSnackbar(
    message: String, anchor: Int, actionText: String?, iconRes: Int, bgRes: Int?, action: () -> Unit,
) = setSnackbar(SnackbarFactory.createSnackbar(
    view = view, msg = message, actionText = actionText, duration = 0, iconRes = iconRes, bgRes = bgRes,
    action = action, dismissCallback = {},
)?.also { it.view.translationY = -anchor.toFloat() })
