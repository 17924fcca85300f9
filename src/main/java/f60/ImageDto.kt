/*
 * An image as its src, an optional alt and an optional retinaSrc.
 */
package f60

data class ImageDto(
    val src: String,
    val alt: String?,
    val retinaSrc: String?,
)
