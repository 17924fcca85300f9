package ru.ixvaza.facade.models.web

import wf.c_2

/**
 * All fields are required. Price is a String and dimension11 an Int, and each dimension maps to
 * its own key.
 */
data class ProductMy(
    val id: String,
    val name: String,
    val price: String,
    @c_2("dimension3")
    val dimension3: String,
    @c_2("dimension4")
    val dimension4: String,
    @c_2("dimension11")
    val dimension11: Int,
    val brand: String,
    val coupon: String,
    val quantity: Int
)
