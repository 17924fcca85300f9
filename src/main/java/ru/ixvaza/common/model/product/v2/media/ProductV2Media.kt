/*
 * Bundles a product's media lists; buildGalleryItems reads every list except listing to build
 * gallery entries.
 */
package ru.ixvaza.common.model.product.v2.media

import ru.ixvaza.common.model.product.v2.ProductV2Image

data class ProductV2Media(
  val gallery: List<ProductV2Gallery>,
  val interior: List<ProductV2Gallery>,
  val listing: ProductV2Listing,
  val video: List<ProductV2Video>,
  val view3d: List<ProductV2Image>
)
