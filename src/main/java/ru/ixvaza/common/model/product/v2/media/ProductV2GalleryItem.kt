/*
 * Describes one displayable gallery entry and how list diffing matches entries.
 */
package ru.ixvaza.common.model.product.v2.media

import android.os.Parcelable
import diff.DiffableItem
import kotlinx.parcelize.Parcelize

@Parcelize
class ProductV2GalleryItem(
  val url: String,
  val type: GalleryMediaTypeEnum,
  val videoId: String? = null,
  val threeDUrls: List<String>? = null
) : Parcelable, DiffableItem<ProductV2GalleryItem> {
  /**
   * The url alone identifies an item for diffing, so two items sharing a url count as one entry.
   */
  override fun areItemsTheSame(other: ProductV2GalleryItem): Boolean =
    url == other.url

  override fun areContentsTheSame(other: ProductV2GalleryItem): Boolean =
    this == other
}
