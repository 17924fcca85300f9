/*
 * Entity kinds a CodeKindWrapper can point at, including UNKNOWN.
 */
package ru.ixvaza.app.data.model.main

enum class CodeKindType {
    MAIN,
    UNKNOWN,
    PRODUCT,
    SECTION,
    DEPARTMENT,
    BROWSER
}
