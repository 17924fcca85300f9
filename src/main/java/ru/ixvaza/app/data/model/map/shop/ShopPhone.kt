/*
 * Parcelable phone entry: a number and an extension, both kept as strings.
 */
package ru.ixvaza.app.data.model.map.shop

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ShopPhone(
    val extension: String,
    val number: String
) : Parcelable
