package wi

/** A banner the result of a payment may show. */
internal data class BannerData(val text: String)
