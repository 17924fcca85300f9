package extensions

import android.text.Spanned
import androidx.core.text.HtmlCompat

/** The string's HTML markup (filter option names may hold entities and tags) as styled text. */
fun String.formatHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
