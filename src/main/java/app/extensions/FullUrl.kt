package app.extensions

import imageurl.ImageUrls

/** A site-relative path ("/upload/a.pdf", "//cdn/a.pdf") as a full URL; full URLs and "" stay as they are. */
fun String.toFullUrl(): String = ImageUrls.resolve(this)
