/*
 * Common shape of catalog filters: identity, optional HTML description, applied state.
 */
package ru.ixvaza.app.data.model.catalog.filter

interface CatalogFilter {

    val name: String
    val code: String
    val descriptionHtml: String?

    /**
     * Фильтр сейчас применён
     */
    fun isActive(): Boolean
}
