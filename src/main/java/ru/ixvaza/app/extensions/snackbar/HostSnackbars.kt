package ru.ixvaza.app.extensions.snackbar

import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.base.BaseFragment
import snackbar.SnackbarFactory

/** A notice that something did not work, in the form of [errorSnackbar] (message, duration), without its vibration. */
fun BaseFragment.warningSnackbar(message: String, duration: Int) = setSnackbar(SnackbarFactory.createSnackbar(
    view = view, msg = message, actionText = null, duration = duration, iconRes = R.drawable.ic_snack_alarm,
    action = {}, dismissCallback = {},
))

/** A short notice, in the form of [errorSnackbar] (message, duration). */
fun BaseFragment.showSnackbar(message: String, duration: Int) = setSnackbar(SnackbarFactory.createSnackbar(
    view = view, msg = message, actionText = null, duration = duration, iconRes = R.drawable.ic_snack_check,
    action = {}, dismissCallback = {},
))
