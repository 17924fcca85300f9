/*
 * Bodies the payment server returns about the user: saved cards, bank logos, settings and billing
 * contacts, along with the body used to send a new contact. Optional values are nullable fields.
 */
package sp

/** The user's cards as the payment server lists them. */
internal data class UserCards(val cards: List<UserCardResponse>)

/**
 * A saved card as listed, known by id; no full card number is among its fields.
 */
internal data class UserCardResponse(
    val id: String,
    val last4: String,
    val network: String,
    val issuerBank: String,
    val expirationMonth: Int,
    val expirationYear: Int,
)

/** A bank's logo: its image address for a screen density, if the bank has one. */
internal data class BankLogo(val url: String?)

/** The user's payment settings kept by the server. */
internal data class UserSettings(val cardId: String?, val billingId: String?)

// Billing contacts: a new contact's fields, and the contacts the server keeps.
internal data class ContactRequest(val name: String?, val email: String?, val phone: String?, val surname: String?)

/**
 * ownerService and id are always present, but every personal field may be null.
 */
internal data class ContactResponse(
    val id: String,
    val ownerService: String,
    val name: String?,
    val surname: String?,
    val email: String?,
    val phone: String?,
)

/**
 * contacts itself may be null, as well as being empty.
 */
internal data class ContactsResponse(val contacts: List<ContactResponse>?)
