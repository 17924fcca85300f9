/*
 * Flattens product media into gallery order: images, interior shots, at most one 3D entry, then
 * videos. Image urls go through ImageUrls.resolve, while video urls are formatted from a string
 * resource with each id.
 */
@file:JvmName("ProductV2MediaKt")

package ru.ixvaza.common.model.product.v2.media

import android.content.Context
import imageurl.ImageUrls
import resources.R

// Collects gallery, interior, 3D and video media into one list, unique and non-empty by url.
fun ProductV2Media.buildGalleryItems(context: Context): List<ProductV2GalleryItem> {
  val galleryItems = mutableListOf<ProductV2GalleryItem>()

  val gallery = gallery.map { ProductV2GalleryItem(ImageUrls.resolve(it.medium.src), GalleryMediaTypeEnum.IMAGE) }
  galleryItems.addAll(gallery)

  val interior = interior.map { ProductV2GalleryItem(ImageUrls.resolve(it.medium.src), GalleryMediaTypeEnum.INTERIOR) }
  galleryItems.addAll(interior)

  val view3d = view3d.map { it.src }.filter { it.isNotEmpty() }
  // All non-empty 3D sources ride on one item, whose url is the first.
  view3d.firstOrNull()?.let { item ->
    galleryItems.add(ProductV2GalleryItem(item, GalleryMediaTypeEnum.THREED, threeDUrls = view3d))
  }

  val video =
    video.map { ProductV2GalleryItem(context.getString(R.string.product_video_url, it.id), GalleryMediaTypeEnum.VIDEO, videoId = it.id) }
  galleryItems.addAll(video)

  // distinctBy keeps the first occurrence, so earlier kinds win on duplicate urls.
  return galleryItems.distinctBy { it.url }.filter { it.url.isNotEmpty() }
}
