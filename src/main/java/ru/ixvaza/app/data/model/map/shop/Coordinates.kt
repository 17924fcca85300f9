/*
 * Parcelable latitude and longitude pair, used by both address kinds.
 */
package ru.ixvaza.app.data.model.map.shop

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Coordinates(
    val latitude: Double,
    val longitude: Double
) : Parcelable
