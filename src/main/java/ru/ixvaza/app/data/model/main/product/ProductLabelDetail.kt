/*
 * Plain mutable holder for one label detail: description, title and url.
 */
package ru.ixvaza.app.data.model.main.product

data class ProductLabelDetail(
    var description: String,
    var title: String,
    var url: String,
)
