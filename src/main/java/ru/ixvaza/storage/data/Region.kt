/*
 * Region value parcelled through Parcelize. It is compared by id for identity and by both fields
 * for content.
 */
package ru.ixvaza.storage.data

import android.os.Parcelable

import diff.DiffableItem
import kotlinx.parcelize.Parcelize

@Parcelize
data class Region(
        val id: String,
        val name: String
) : Parcelable, DiffableItem<Region> {

    override fun areItemsTheSame(other: Region): Boolean {
        return this.id == other.id
    }

    override fun areContentsTheSame(other: Region): Boolean {
        return this == other
    }
}
