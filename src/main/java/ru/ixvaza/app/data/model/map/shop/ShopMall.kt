/*
 * Mall details held by a shop address, each a plain string, Parcelable like its owner.
 */
package ru.ixvaza.app.data.model.map.shop

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ShopMall(
    val entrance: String,
    val floor: String,
    val landmarks: String,
    val name: String,
    val pavilion: String
) : Parcelable
