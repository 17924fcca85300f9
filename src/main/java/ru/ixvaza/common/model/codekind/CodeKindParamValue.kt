/*
 * Kinds a CodeKindParam value can take; parcelled by constant name.
 */
package ru.ixvaza.common.model.codekind

enum class CodeKindParamValue {
    SEARCH_QUERY, UNKNOWN
}
