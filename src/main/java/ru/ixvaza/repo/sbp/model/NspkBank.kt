/*
 * Bank entry whose four fields are all non-null, unlike ApiNspkBank.
 */
package ru.ixvaza.repo.sbp.model

class NspkBank(
    val bankName: String, val logoUrl: String, val schema: String, val packageName: String
)
