/*
 * Parcelable metro station implementing DiffCallback, which compares identity by id and contents
 * by data-class equality.
 */
package ru.ixvaza.app.data.model.map.shop

import android.os.Parcelable
import app.core.result.DiffCallback
import kotlinx.parcelize.Parcelize

@Parcelize
data class ShopMetroStation(
    val color: String,
    val id: String,
    val name: String
) : Parcelable, DiffCallback<ShopMetroStation> {
    override fun isSameItem(other: ShopMetroStation): Boolean = id == other.id

    /**
     * Data-class equality checks color, id and name, so two entries with the same id but a
     * different name count as the same item with changed contents.
     */
    override fun hasSameContents(other: ShopMetroStation): Boolean = this == other
}
