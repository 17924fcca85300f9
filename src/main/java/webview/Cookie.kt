package webview

/** A cookie a web view is given for [url] ("name=value"). */
data class Cookie(val url: String, val value: String)
