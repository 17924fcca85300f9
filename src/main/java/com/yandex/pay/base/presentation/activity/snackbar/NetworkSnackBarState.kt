package com.yandex.pay.base.presentation.activity.snackbar

/** Whether the payment sheet has a network; without one it shows the network error snackbar. */
data class NetworkSnackBarState(val isNetworkAvailable: Boolean)
