package ru.ixvaza.app.extensions.snackbar

import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.base.BaseFragment
import snackbar.SnackbarFactory

/** A short notice that runs [dismissCallback] once it is gone (the barcode scanner's "nothing found"). */
fun BaseFragment.infoSnackbar(message: String, dismissCallback: () -> Unit) = setSnackbar(SnackbarFactory.createSnackbar(
    view = view, msg = message, actionText = null, duration = 0, iconRes = R.drawable.ic_snack_check,
    action = {}, dismissCallback = dismissCallback,
))
