/*
 * Three view sizes for the listing, which next() steps through in order.
 */
package ru.ixvaza.app.data.model.catalog.listing

enum class ProductTypeViewing {
    SMALL,
    MEDIUM,
    BIG;

    /**
     * Wraps around with modulo, so SMALL gives MEDIUM, MEDIUM gives BIG and BIG gives SMALL.
     */
    fun next() = values()[(this.ordinal + 1) % values().size]
}
