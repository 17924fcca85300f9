/*
 * Wraps a lambda as an OnBackPressedCallback that runs it on each handled back press.
 */
package ru.ixvaza.compose.components

import androidx.activity.OnBackPressedCallback

class BackCallback internal constructor(enabled: Boolean, private val onBack: () -> Unit) :
    OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() = onBack()
}
