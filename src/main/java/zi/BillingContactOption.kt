package zi

/** A billing contact the payment form may use, as the payment server keeps it for the user. */
class BillingContactOption(
    val id: String,
    val ownerService: String,
    val name: String?,
    val surname: String?,
    val email: String?,
    val phone: String?,
)
