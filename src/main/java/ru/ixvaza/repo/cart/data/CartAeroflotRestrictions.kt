/*
 * Parcelable reason text plus the products it restricts; @Parcelize generates the parceling code.
 */
package ru.ixvaza.repo.cart.data

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class CartAeroflotRestrictions(
    val reason: String,
    val products: List<CartAeroflotRestrictionsProduct>
) : Parcelable
