package dj

/** A product of the paid order, its name and amount when the server gave them. */
internal data class ProductData(val label: String?, val amount: String?)

/** A line of the paid order's summary (an amount as a decimal string). */
internal data class SummaryData(val amount: String)
