package zi

import com.yandex.pay.base.core.models.contacts.Field
import vp.BillingPayload

/** A billing contact of the user's, whether its fields passed validation, and whether it is the chosen one. */
data class BillingContactItem(
    val billingContact: BillingContactOption,
    val errors: ValidationErrors,
    val isSelected: Boolean,
)

sealed interface BillingContactsState {
    object Empty : BillingContactsState
    data class Success(val contacts: Map<BillingPayload, BillingContactItem>) : BillingContactsState
}

sealed interface ValidationErrors {
    val hasErrors: Boolean

    object NoValidationErrors : ValidationErrors {
        override val hasErrors = false
    }

    data class FailedFieldErrors(val errors: List<Field>) : ValidationErrors {
        override val hasErrors = errors.isNotEmpty()
    }
}
