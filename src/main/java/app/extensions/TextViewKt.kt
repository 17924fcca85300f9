/*
 * TextView helpers that copy the shown text to the clipboard on a long press, and that replace the
 * text with a spanned copy that colors a search match or strikes the whole text through.
 */
package app.extensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import ru.ixvaza.app.R

fun TextView.addCopyTextClipboard(digitsOnly: Boolean = false, onLongClick: (CharSequence) -> Unit) {
    setOnLongClickListener { copyTextToClipboard(onLongClick, digitsOnly, it) }
}

private fun TextView.copyTextToClipboard(
    onLongClick: (CharSequence) -> Unit,
    digitsOnly: Boolean,
    it: View,
): Boolean {
    val clipboard: ClipboardManager =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The clip gets an empty label. With digitsOnly, every non-digit is dropped, so "+1 (234) 56"
    // is copied as "123456".
    val clip = ClipData.newPlainText("", StringBuilder().apply {
        text.forEach { ch ->
            if (if (digitsOnly) ch.isDigit() else true) {
                append(ch)
            }
        }
    })

    clipboard.setPrimaryClip(clip)
    // The callback receives the full text, not the filtered copy. Returning true consumes the long
    // click.
    onLongClick(text)
    return true
}

fun TextView.highlightText(text: String, query: String, color: Int = R.color.blue) {
    val spannableText = SpannableString(text)
    // Matching ignores case and marks only the first occurrence. For example, "Hello World" with
    // the query "wor" colors indices 6 to 9. With no match the plain text is still set. The color
    // argument is a color resource id.
    val startIndex = text.lowercase().indexOf(query.lowercase())
    if (startIndex != -1) {
        spannableText.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, color)),
            text.lowercase().indexOf(query.lowercase()),
            text.lowercase().indexOf(query.lowercase()) + query.lowercase().length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE,
        )
    }
    this.text = spannableText
}

fun TextView.setStrikethroughText(text: String) {
    val spannableText = SpannableString(text)
    spannableText.setSpan(
        StrikethroughSpan(),
        0,
        text.length,
        Spannable.SPAN_EXCLUSIVE_INCLUSIVE,
    )
    this.text = spannableText
}
