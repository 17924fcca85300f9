/*
 * Label kinds for products, each tied to a string type value and a flag saying whether the label
 * can be tapped.
 */
package ru.ixvaza.common.model.product

public enum class ProductLabelType(public val type: String) {
    NEW("new"),
    DEFERRED_PAYMENT("deferred_payment"),
    SPECIAL_OFFER("special_offer"),
    DELIVERY("delivery"),
    CREDIT("credit"),
    /**
     * The type value of this constant differs from its name.
     */
    UPGRADE("leasing"),
    PAYMENT("payment"),
    PAYMENT_BY_PIECES("payment_by_pieces"),
    SBER_SPASIBO("sberspasibo"),
    TRADE_IN("trade_in");

    public val isClickable: Boolean
        get() = when (this) {
            DELIVERY,
            CREDIT,
            SPECIAL_OFFER,
            DEFERRED_PAYMENT,
            PAYMENT_BY_PIECES,
            SBER_SPASIBO,
            UPGRADE,
            TRADE_IN -> true
            NEW,
            PAYMENT -> false
        }
}
