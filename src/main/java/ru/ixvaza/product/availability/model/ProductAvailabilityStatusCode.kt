/*
 * Lists the availability codes; getIconResource picks icons from them.
 */
package ru.ixvaza.product.availability.model

enum class ProductAvailabilityStatusCode {
  OUT_OF_STOCK,
  SHOP_FRONT,
  SHOP_STORE,
  TRANSFER_FROM_STORE,
  UNKNOWN
}
