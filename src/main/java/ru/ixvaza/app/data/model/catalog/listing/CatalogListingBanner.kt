/*
 * Banner data: an image source, a target url and its code kind.
 */
package ru.ixvaza.app.data.model.catalog.listing

import ru.ixvaza.app.data.model.main.CodeKindWrapper

data class CatalogListingBanner(
    val imageSrc: String,
    val url: String,
    val codeKind: CodeKindWrapper
)
