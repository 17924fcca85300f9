/*
 * Holds two lists of listing images, named default and transparent.
 */
package ru.ixvaza.common.model.product.v2.media

import ru.ixvaza.common.model.product.v2.ProductV2Image

data class ProductV2Listing(
  val default: List<ProductV2Image>,
  val transparent: List<ProductV2Image>
)
