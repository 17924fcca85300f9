/*
 * Holds one video's metadata; duration and upload time each have separate Int and String fields
 * that nothing here keeps aligned.
 */
package ru.ixvaza.repo.product.product

data class ProductVideo(
    var customBig: String,
    var customSmall: String,
    var duration: Int,
    var durationISO8601: String,
    var height: Int,
    var id: String,
    var oldCode: String,
    var uploadTime: Int,
    var uploadTimeISO8601: String,
    var url: String,
    var width: Int,
    var youtube: Boolean
)
