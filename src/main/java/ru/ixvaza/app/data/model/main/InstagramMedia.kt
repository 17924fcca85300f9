/*
 * Media record with id, media url and permalink, all mutable. isSameItem matches records by id,
 * and hasSameContents compares every field through data-class equality.
 */
package ru.ixvaza.app.data.model.main

import app.core.result.DiffCallback

data class InstagramMedia(
    var id: String,
    var mediaUrl: String,
    var permalink: String
) : DiffCallback<InstagramMedia> {
    override fun isSameItem(other: InstagramMedia): Boolean {
        return id == other.id
    }

    override fun hasSameContents(other: InstagramMedia): Boolean {
        return this == other
    }
}
