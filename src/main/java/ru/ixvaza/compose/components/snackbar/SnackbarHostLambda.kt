package ru.ixvaza.compose.components.snackbar

import androidx.compose.runtime.Composable

/**
 * Лямбда-функция, отображающая снэкбар нужного TP-стиля
 * в зависимости от типа [SnackbarData].
 */
val snackbarHostLambda: @Composable (SnackbarData) -> Unit = { data ->
    when (data) {
        is SnackbarData.AlertSnackbarData ->
            TPAlertSnackbarData(data = data)
        is SnackbarData.ErrorSnackbarData ->
            TPErrorSnackbarData(data = data)
        is SnackbarData.SuccessSnackbarData ->
            TPSuccessSnackbarData(data = data)
        else -> Unit
    }
}
