/*
 * Fixed set of credit kinds, including an UNKNOWN entry; each constant's type string equals its
 * own name.
 */
package ru.ixvaza.common.model.product.v2

enum class ProductV2CreditType(val type: String) {
    CREDIT("CREDIT"),
    DEFERRED_PAYMENT("DEFERRED_PAYMENT"),
    LEASING("LEASING"),
    PAYMENT_BY_PIECES("PAYMENT_BY_PIECES"),
    SMART_INSTALLMENT("SMART_INSTALLMENT"),
    UNKNOWN("UNKNOWN")
}
