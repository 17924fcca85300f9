package utils

import imageurl.ImageUrls

/** An image path from the API as a URL an image loader can fetch (see ImageUrls.resolve). */
fun String.toImageUrl(): String = ImageUrls.resolve(this)
