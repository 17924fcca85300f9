/*
 * Models for the billing contact list. ContactsState holds the server's contacts keyed by
 * BillingPayload. BillingContactsState holds the same keys mapped to items that carry validation
 * errors and a selected flag. A check on one field gives a FieldValidationResult, whose failure
 * names the Field and whether it was EMPTY or INVALID. A whole contact's result is a
 * ValidationErrors listing its failing Fields. BillingContactItem passes the wrapped contact's
 * fields on to its superclass, so it can stand wherever a BillingContactOption is expected.
 */
package zi

import com.yandex.pay.base.core.models.contacts.Field
import vp.BillingPayload

/** The fields of a contact that are validated and sent to the payment server. */
interface ContactValidationInput {
    val name: String?
    val surname: String?
    val email: String?
    val phone: String?
}

/** The user's contacts as the payment server last listed them, by id. */
sealed interface ContactsState {
    object ContactsStateEmpty : ContactsState
    data class ContactsStateLoaded(val contacts: Map<BillingPayload, BillingContactOption>) : ContactsState
}

/** A contact of the billing list: checked against the merchant's required fields, and whether it is the chosen one. */
data class BillingContactItem(
    val billingContact: BillingContactOption,
    val errors: ValidationErrors,
    val isSelected: Boolean,
) : BillingContactOption(
    billingContact.id, billingContact.ownerService, billingContact.name,
    billingContact.surname, billingContact.email, billingContact.phone,
)

/**
 * Empty means there is no list to show; Success maps each payload key to its checked item.
 */
sealed interface BillingContactsState {
    object Empty : BillingContactsState
    data class Success(val contacts: Map<BillingPayload, BillingContactItem>) : BillingContactsState
}

sealed interface FieldValidationResult {
    object Valid : FieldValidationResult
    data class FieldValidationFailure(val fieldError: FieldError) : FieldValidationResult
}

data class FieldError(val field: Field, val reason: Reason) {
    enum class Reason { EMPTY, INVALID }
}

sealed interface ValidationErrors {
    val hasErrors: Boolean

    object NoValidationErrors : ValidationErrors {
        override val hasErrors = false
    }

    data class FailedFieldErrors(val errors: List<Field>) : ValidationErrors {
        /**
         * An empty list reports no errors, so FailedFieldErrors(emptyList()) answers hasErrors
         * like NoValidationErrors does.
         */
        override val hasErrors = errors.isNotEmpty()
    }
}

data class ContactValidationResult(val validationErrors: ValidationErrors)
