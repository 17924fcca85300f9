package app.extensions

/** An HTML fragment as a whole page that fits the width of the web view showing it. */
fun String.wrapHtml(): String =
    "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head><body>$this</body></html>"
