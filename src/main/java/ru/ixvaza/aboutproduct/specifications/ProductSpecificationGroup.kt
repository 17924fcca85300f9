/*
 * Bundles a named list of specification items with an isOpen flag. As a data class, its equality
 * covers all three fields.
 */
package ru.ixvaza.aboutproduct.specifications

data class ProductSpecificationGroup(
    val list: List<ProductSpecificationItem>,
    val name: String,
    val isOpen: Boolean
)
