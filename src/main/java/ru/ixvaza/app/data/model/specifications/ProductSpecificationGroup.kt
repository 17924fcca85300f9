package ru.ixvaza.app.data.model.specifications

/**
 * A named group of name/value pairs. There is no equals override, so groups compare by reference.
 */
class ProductSpecificationGroup(
    val list: List<ProductSpecificationItem>,
    val name: String,
)
