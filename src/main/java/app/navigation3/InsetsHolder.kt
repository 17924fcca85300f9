/*
 * Keeps the latest window insets; they stay null until updateInsets first runs.
 */
package app.navigation3

import androidx.core.view.WindowInsetsCompat

class InsetsHolder {
    var insets: WindowInsetsCompat? = null
        private set

    fun updateInsets(newInsets: WindowInsetsCompat) {
        insets = newInsets
    }
}
