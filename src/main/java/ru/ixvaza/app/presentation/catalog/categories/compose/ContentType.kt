/*
 * File-private enum of three content kinds, unreachable from other files.
 */
package ru.ixvaza.app.presentation.catalog.categories.compose

private enum class ContentType {
    BANNERS,
    CATEGORY_TITLE,
    CATEGORY_TILE,
}
