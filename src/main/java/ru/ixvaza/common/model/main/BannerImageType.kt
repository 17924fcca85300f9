/*
 * Kinds of banner image; BannerItem prefers HORIZONTAL when choosing its imageUrl.
 */
package ru.ixvaza.common.model.main

enum class BannerImageType {
    DEFAULT, HORIZONTAL, MINI, VERTICAL, MOBILE_HORIZONTAL, MOBILE_DEFAULT, MOBILE_GIF_DEFAULT,
    MOBILE_GIF_HORIZONTAL, UNKNOWN
}
