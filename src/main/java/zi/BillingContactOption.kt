package zi

/** A billing contact the payment form may use, as the payment server keeps it for the user. */
open class BillingContactOption(
    val id: String,
    val ownerService: String,
    override val name: String?,
    override val surname: String?,
    override val email: String?,
    override val phone: String?,
) : ContactValidationInput
