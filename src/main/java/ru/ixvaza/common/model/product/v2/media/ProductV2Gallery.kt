/*
 * Holds one gallery image at three sizes; the media builder reads only the medium one.
 */
package ru.ixvaza.common.model.product.v2.media

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.ixvaza.common.model.product.v2.ProductV2Image

@Parcelize
data class ProductV2Gallery(
  val large: ProductV2Image,
  val medium: ProductV2Image,
  val thumbnail: ProductV2Image
) : Parcelable
