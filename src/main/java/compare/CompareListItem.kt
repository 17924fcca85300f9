/*
 * Pairs a listing product with its named specs; a spec's values list may be null, as may each
 * value's name and value.
 */
package compare

import ru.ixvaza.common.model.product.ListingProduct

/** A compared product with its specifications. */
data class CompareListItem(val product: ListingProduct, val specs: List<CompareSpec>) {
    data class CompareSpec(val name: String, val values: List<CompareSpecValue>?)
    data class CompareSpecValue(val name: String?, val value: String?)
}
