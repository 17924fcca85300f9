/*
 * Lists the display lengths a snackbar request can carry into its SnackbarData.
 */
package ru.ixvaza.compose.components.snackbar

enum class TPSnackbarDuration { Short, Long, Indefinite }
