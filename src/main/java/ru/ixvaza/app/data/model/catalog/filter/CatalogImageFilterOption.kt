/*
 * Parcelable value type for one image filter option; @Parcelize generates its Parcel serialization
 * code.
 */
package ru.ixvaza.app.data.model.catalog.filter

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CatalogImageFilterOption(
    val code: String,
    val name: String,
    val quantity: Int,
    val url: String,
    val value: Boolean,
    val imageSrc: String,
) : Parcelable
