/*
 * Wraps an Int media-kind code as an inline value class; the companion names four kinds, but any
 * Int still constructs one.
 */
package ru.ixvaza.common.model.product.v2.media

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class GalleryMediaTypeEnum(val `value`: Int) : Parcelable {
  companion object {
    val IMAGE: GalleryMediaTypeEnum = GalleryMediaTypeEnum(0)

    val INTERIOR: GalleryMediaTypeEnum = GalleryMediaTypeEnum(1)

    val THREED: GalleryMediaTypeEnum = GalleryMediaTypeEnum(2)

    val VIDEO: GalleryMediaTypeEnum = GalleryMediaTypeEnum(3)
  }
}
