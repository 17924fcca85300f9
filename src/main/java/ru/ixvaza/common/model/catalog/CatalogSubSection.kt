/*
 * Groups catalog sections and menu brands under one name, without parceling.
 */
package ru.ixvaza.common.model.catalog

import ru.ixvaza.common.model.catalog.menu.CatalogMenuBrand

data class CatalogSubSection(
	val name: String,
	val sections: List<CatalogSection>,
	val brands: List<CatalogMenuBrand>
)
