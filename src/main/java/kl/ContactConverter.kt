/*
 * Copies a contact field by field between the server's ContactResponse and the SDK's
 * BillingContactOption.
 */
package kl

import sp.ContactResponse
import zi.BillingContactOption

/** Maps the payment server's contacts to the SDK's and back. */
internal class ContactConverter {
    /**
     * Both directions copy the same six fields, so converting there and back yields an equal
     * value.
     */
    fun convert(response: ContactResponse): BillingContactOption = BillingContactOption(
        id = response.id,
        ownerService = response.ownerService,
        name = response.name,
        surname = response.surname,
        email = response.email,
        phone = response.phone,
    )

    fun convert(contact: BillingContactOption): ContactResponse = ContactResponse(
        id = contact.id,
        ownerService = contact.ownerService,
        name = contact.name,
        surname = contact.surname,
        email = contact.email,
        phone = contact.phone,
    )
}
