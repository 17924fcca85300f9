/*
 * Holds one category's code, numeric id and name as mutable fields.
 */
package ru.ixvaza.repo.product.product.productv2

data class ProductV2Category(var code: String, var id: Int, var name: String)
