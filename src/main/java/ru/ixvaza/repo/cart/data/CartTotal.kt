/*
 * Holds the totals of a cart: item counts, a fractional remains amount, bonus accruals and
 * separate whole-number discount amounts beside the grand total. Equality compares every field,
 * including the private loyaltyDiscount and uniqueQuantity. hashCode folds the same thirteen
 * fields in the same order, so equal totals hash alike.
 */
package ru.ixvaza.repo.cart.data

class CartTotal(
    val quantity: Int,
    val remains: Double,
    val accruals: List<CartBonusAccrual>,
    val bundleDiscount: Int,
    val couponDiscount: Int,
    val giftBundleDiscount: Int,
    val giftCardDiscount: Int,
    val grandTotal: Int,
    private val loyaltyDiscount: Int,
    val marketingPriceDiscount: Int,
    val oldPriceDiscount: Int,
    val ixvazaBonusCardDiscount: Int,
    private val uniqueQuantity: Int,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CartTotal) return false

        if (quantity != other.quantity) return false
        // Double.compare semantics apply here: NaN equals NaN and 0.0 differs from -0.0. This
        // agrees with Double.hashCode, so equal totals still share a hash.
        if (remains.compareTo(other.remains) != 0) return false
        // List equality is element-wise and order-sensitive, so the same accruals in a different
        // order make two totals unequal.
        if (accruals != other.accruals) return false
        if (bundleDiscount != other.bundleDiscount) return false
        if (couponDiscount != other.couponDiscount) return false
        if (giftBundleDiscount != other.giftBundleDiscount) return false
        if (giftCardDiscount != other.giftCardDiscount) return false
        if (grandTotal != other.grandTotal) return false
        if (loyaltyDiscount != other.loyaltyDiscount) return false
        if (marketingPriceDiscount != other.marketingPriceDiscount) return false
        if (oldPriceDiscount != other.oldPriceDiscount) return false
        if (ixvazaBonusCardDiscount != other.ixvazaBonusCardDiscount) return false
        if (uniqueQuantity != other.uniqueQuantity) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from quantity itself. For example, quantity 2 gives 2, then 62 plus the hash of
        // remains, and so on, wrapping on Int overflow.
        var result = quantity
        result = 31 * result + remains.hashCode()
        result = 31 * result + accruals.hashCode()
        result = 31 * result + bundleDiscount.hashCode()
        result = 31 * result + couponDiscount.hashCode()
        result = 31 * result + giftBundleDiscount.hashCode()
        result = 31 * result + giftCardDiscount.hashCode()
        result = 31 * result + grandTotal.hashCode()
        result = 31 * result + loyaltyDiscount.hashCode()
        result = 31 * result + marketingPriceDiscount.hashCode()
        result = 31 * result + oldPriceDiscount.hashCode()
        result = 31 * result + ixvazaBonusCardDiscount.hashCode()
        result = 31 * result + uniqueQuantity.hashCode()
        return result
    }

    override fun toString(): String {
        return "CartTotal(quantity=$quantity, remains=$remains, accruals=$accruals, bundleDiscount=$bundleDiscount, couponDiscount=$couponDiscount, giftBundleDiscount=$giftBundleDiscount, giftCardDiscount=$giftCardDiscount, grandTotal=$grandTotal, loyaltyDiscount=$loyaltyDiscount, marketingPriceDiscount=$marketingPriceDiscount, oldPriceDiscount=$oldPriceDiscount, ixvazaBonusCardDiscount=$ixvazaBonusCardDiscount, uniqueQuantity=$uniqueQuantity)"
    }


}
