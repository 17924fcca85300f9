/*
 * Tag with image, link and name. Diffing treats tags with the same name as one item even when
 * their image or link differ.
 */
package ru.ixvaza.app.data.model.main

import app.core.result.DiffCallback

data class Tag(
    val image: String,
    val link: String,
    val name: String
) : DiffCallback<Tag> {
    override fun isSameItem(other: Tag): Boolean {
        return name == other.name
    }

    override fun hasSameContents(other: Tag): Boolean {
        return this == other
    }
}
