/*
 * Describes one product video; the gallery builder uses only its id.
 */
package ru.ixvaza.common.model.product.v2.media

data class ProductV2Video(
  val duration: Int,
  val height: Int,
  val id: String,
  val width: Int
)
