/*
 * Pairs a ShopOptionCode with a name string, as a Parcelable shop option.
 */
package ru.ixvaza.app.data.model.map.shop

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ShopOption(
    val code: ShopOptionCode,
    val name: String
) : Parcelable
