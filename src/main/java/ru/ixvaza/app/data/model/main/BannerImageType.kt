/*
 * Image kinds a BannerImage can carry, including an UNKNOWN constant.
 */
package ru.ixvaza.app.data.model.main

enum class BannerImageType {
    DEFAULT,
    HORIZONTAL,
    MINI,
    VERTICAL,
    UNKNOWN
}
