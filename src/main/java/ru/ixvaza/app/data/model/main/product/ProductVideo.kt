/*
 * Describes one video, giving duration and upload time both as Int and as ISO 8601 strings,
 * alongside its dimensions, url and a youtube flag.
 */
package ru.ixvaza.app.data.model.main.product

data class ProductVideo(
    val customBig: String,
    val customSmall: String,
    val duration: Int,
    val durationISO8601: String,
    val height: Int,
    val id: String,
    val oldCode: String,
    val uploadTime: Int,
    val uploadTimeISO8601: String,
    val url: String,
    val width: Int,
    val youtube: Boolean
)
