/*
 * Lists the status types, which are parcelled by their enum name.
 */
package ru.ixvaza.product.availability.model

enum class ProductAvailabilityStatusType {
  NEGATIVE,
  NEUTRAL,
  POSITIVE,
  UNKNOWN
}
