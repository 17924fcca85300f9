/*
 * Groups a bank's name, logo URL, schema and package name as read-only values.
 */
package ru.ixvaza.app.data.model.sbp

class NspkBank(
    val bankName: String,
    val logoUrl: String,
    val schema: String,
    val packageName: String
)
