/*
 * Extends BaseFragment with a helper that puts a shop address on the system clipboard as unlabeled
 * plain text, then confirms the copy with a snackbar of the given duration.
 */
package app.shops

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import ru.ixvaza.app.R
import ru.ixvaza.app.extensions.snackbar.showSnackbar
import ru.ixvaza.app.presentation.base.BaseFragment

fun BaseFragment.copyAddressToClipboard(address: String, snackDuration: Int = 0) {
    val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("", address))
    showSnackbar(getString(R.string.shops_address_copied), duration = snackDuration)
}
