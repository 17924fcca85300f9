/*
 * Click callback that opens the system settings screen by starting an ACTION_SETTINGS activity
 * from the given context.
 */
package ru.ixvaza.app.presentation.catalog.listing.compose

import android.content.Context
import android.content.Intent
import android.provider.Settings

class OpenSettingsAction(
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        context.startActivity(Intent(Settings.ACTION_SETTINGS))
    }
}
