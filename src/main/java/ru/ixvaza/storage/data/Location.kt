/*
 * Location value parcelled through Parcelize. Diffing treats the id as identity and all fields as
 * content.
 */
package ru.ixvaza.storage.data

import android.os.Parcelable

import diff.DiffableItem
import kotlinx.parcelize.Parcelize

@Parcelize
data class Location(
        val id: String,
        val name: String,
        val region: Region?,
        val subdomain: String
) : DiffableItem<Location>, Parcelable {

    override fun areItemsTheSame(other: Location): Boolean {
        return id == other.id
    }

    /**
     * Data-class equality, so a changed name, region or subdomain counts as changed content.
     */
    override fun areContentsTheSame(other: Location): Boolean {
        return this == other
    }
}
