/*
 * The kind of a gallery entry: image, 3D view or video.
 */
package ru.ixvaza.app.data.model.productV2.media

enum class GalleryMediaTypeEnum {
    IMAGE,

    THREED,

    VIDEO
}
