/*
 * Brand record with var fields. isSameItem matches brands by code, and hasSameContents compares
 * all three fields through data-class equality.
 */
package ru.ixvaza.app.data.model.main

import app.core.result.DiffCallback

data class Brand(
    var code: String,
    var name: String,
    var src: String
) : DiffCallback<Brand> {
    override fun isSameItem(other: Brand): Boolean {
        return code == other.code
    }

    override fun hasSameContents(other: Brand): Boolean {
        return this == other
    }
}
