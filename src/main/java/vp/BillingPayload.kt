package vp

/** The billing contact chosen for the payment. */
data class BillingPayload(val billingId: String)
