package app.extensions

import extensions.toAbsoluteUrl

/** The link in one absolute form (see toAbsoluteUrl), as opened in a browser tab and compared. */
fun String.normalizeUrl(): String = toAbsoluteUrl()

/** [url] in its normalized form; the call form BaseActivity and the bottom sheets use. */
@JvmName("normalizedUrl")
fun normalizeUrl(url: String): String = url.normalizeUrl()
