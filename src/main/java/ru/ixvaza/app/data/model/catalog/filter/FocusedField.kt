/*
 * Three constants that CatalogRangeFilter keeps in fieldFocused: FROM, TO or UNKNOWN.
 */
package ru.ixvaza.app.data.model.catalog.filter

enum class FocusedField {
    FROM, TO, UNKNOWN
}
