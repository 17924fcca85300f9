/*
 * Gathers a product's flat specification fields as strings, including two URLs, with the grouped
 * details in full. As a data class, its equality and copy cover all ten fields.
 */
package ru.ixvaza.aboutproduct.specifications

data class ProductSpecifications(
    val barcode: String,
    val country: String,
    val full: List<ProductSpecificationGroup>,
    val grossWeight: String,
    val height: String,
    val instructionUrl: String,
    val length: String,
    val schemeUrl: String,
    val warranty: String,
    val width: String
)
