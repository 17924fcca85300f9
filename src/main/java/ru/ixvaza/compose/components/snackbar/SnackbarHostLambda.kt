package ru.ixvaza.compose.components.snackbar

import androidx.compose.runtime.Composable

/**
 * Лямбда-функция, отображающая снэкбар нужного TP-стиля
 * в зависимости от типа [SnackbarData].
 */
val snackbarHostLambda: @Composable (SnackbarData) -> Unit = { data ->
    when (data) {
        is SnackbarData.AlertSnackbarData ->
            TPAlertSnackbar(data = data)
        is SnackbarData.ErrorSnackbarData ->
            TPErrorSnackbar(data = data)
        is SnackbarData.SuccessSnackbarData ->
            TPSuccessSnackbar(data = data)
        else -> Unit
    }
}
