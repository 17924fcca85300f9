/*
 * Plain data for one catalog menu entry: name, link, link kind, mobile-only flag.
 */
package ru.ixvaza.app.data.model.catalog

import ru.ixvaza.app.data.model.main.CodeKindWrapper

data class CatalogMenuItem(
        val isShowMobileOnly: Boolean,
        val name: String,
        val url: String,
        val urlKind: CodeKindWrapper,
)
