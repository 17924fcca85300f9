/*
 * Parses an HTML string into a Spanned with HtmlCompat in compact mode and shows it in a classic
 * TextView hosted through AndroidView. The TextView is styled with the app's text appearance,
 * regular font and primary text color. The parse is remembered per text value; the factory sets it
 * when the view is created, and update sets it again whenever it changes.
 */
package ru.ixvaza.giftcards.faq.component

import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import resources.Colors
import resources.Fonts
import resources.Styles

@Composable
internal fun HtmlText(
    modifier: Modifier = Modifier,
    text: String
) {
    val htmlSpannedString = remember(text) {
        text
            .run {
                // Drops everything up to the end of an inline <style> block
                val i = trim().indexOf("</style>")
                // indexOf runs on the trimmed string, so the cut must use trim() too. Without a
                // </style>, the untrimmed text is kept. For example, "<style>a{}</style><p>Hi</p>"
                // becomes "<p>Hi</p>".
                if (i >= 0) trim().substring(i + "</style>".length) else this
            }
            .let { text ->
                HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)
            }
    }

    AndroidView(
        factory = { context ->
            TextView(context).apply {
                setTextAppearance(Styles.text_appearance)
                typeface = ResourcesCompat.getFont(context, Fonts.regular)
                setTextColor(ContextCompat.getColor(context, Colors.text_primary))

                this.text = htmlSpannedString
            }
        },
        modifier = modifier,
        update = { textView -> textView.text = htmlSpannedString }
    )
}
