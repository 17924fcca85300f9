package ru.ixvaza.feedback.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

enum class PhoneEmailValue {
    PHONE, EMAIL;

    companion object {
        // Tab titles in the order of the entries
        @Composable
        fun names(): List<String> {
            // Labels are resolved in entries order, matching the tab indexes.
            return entries.map { stringResource(it.labelResId) }
        }
    }
}
