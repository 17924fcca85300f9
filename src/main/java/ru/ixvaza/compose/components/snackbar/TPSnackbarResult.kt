/*
 * Outcome a snackbar's continuation resumes with; selects whether onDismiss or onAction runs.
 */
package ru.ixvaza.compose.components.snackbar

enum class TPSnackbarResult { Dismissed, ActionPerformed }
