/*
 * Maps a status code to a drawable: SHOP_STORE and SHOP_FRONT have their own icons, and every
 * other code gets the delivery box.
 */
@file:JvmName("ProductAvailabilityStatusKt")

package ru.ixvaza.product.availability.model

import ru.ixvaza.repo.product.R

fun ProductAvailabilityStatus.getIconResource(): Int {
  return when (code) {
    ProductAvailabilityStatusCode.SHOP_STORE -> R.drawable.ic_done_green
    ProductAvailabilityStatusCode.SHOP_FRONT -> R.drawable.ic_front
    else -> R.drawable.ic_delivery_box
  }
}
