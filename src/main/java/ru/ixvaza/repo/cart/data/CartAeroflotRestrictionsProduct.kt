/*
 * Parcelable product entry with id, name and image, and a price that may be null.
 */
package ru.ixvaza.repo.cart.data

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class CartAeroflotRestrictionsProduct(
    val id: String,
    val name: String,
    val price: Int?,
    val image: String
) : Parcelable
