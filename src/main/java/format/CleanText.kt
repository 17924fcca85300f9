package format

import androidx.core.text.HtmlCompat

/** Text from the server without its HTML tags and entities, trimmed. */
fun cleanText(text: String?): String =
    HtmlCompat.fromHtml(text.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
