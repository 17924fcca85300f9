/*
 * Copies text, optionally reduced to digits, to the system clipboard as plain text with an empty
 * label.
 */
package ru.ixvaza.common.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build

// Колбэк вызывается только на API 32 и ниже.
fun Context.copyToClipboard(
    text: String,
    digitsOnly: Boolean = false,
    callback: () -> Unit = {}
) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // With digitsOnly every non-digit char is dropped, so "+1 (23)" becomes "123".
    clipboard.setPrimaryClip(
        ClipData.newPlainText(
            "",
            text.filter { if (digitsOnly) it.isDigit() else true }
        )
    )
    if (Build.VERSION.SDK_INT <= 32) {
        callback()
    }
}
