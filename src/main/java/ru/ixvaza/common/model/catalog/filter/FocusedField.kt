/*
 * Marks which end of a range input has focus, or UNKNOWN.
 */
package ru.ixvaza.common.model.catalog.filter

enum class FocusedField {
    FROM,
    TO,
    UNKNOWN,
}
