/*
 * Declares the payment server's request types for cards, settings and billing contacts.
 */
package iq

/** The user's saved cards. */
internal class GetUserCardsRequest

/** The user's payment settings (chosen card and billing contact). */
internal class GetUserSettingsRequest

// Billing contacts: list, create, update, delete.
internal class GetContactsRequest

/**
 * Create sends a ContactRequest, update a whole ContactResponse, and delete a BillingPayload.
 */
internal class CreateContactRequest(val contact: sp.ContactRequest)

internal class UpdateContactRequest(val contact: sp.ContactResponse)

internal class DeleteContactRequest(val contactId: vp.BillingPayload)
