/*
 * Holds the billing contact form's state and the one-off effects its screen shows. A form built
 * from no argument is a new contact with empty fields; one built from an argument edits that
 * contact, which isEditing tells by its non-null id. Checks start Valid and the submit button
 * Prohibited until the form is changed.
 */
package contactscreen

import com.yandex.pay.base.presentation.features.billingcontactsflow.edit.contract.ContactArgument
import zi.BillingContactOption
import zi.ContactValidationInput
import zi.FieldValidationResult

/** The contact form: its fields, their checks, and whether it may be sent; an argument means an existing contact is edited. */
internal data class ContactState(
    val id: String?,
    val ownerService: String?,
    override val name: String,
    override val surname: String,
    override val email: String,
    override val phone: String,
    val phoneValidation: FieldValidationResult = FieldValidationResult.Valid,
    val emailValidation: FieldValidationResult = FieldValidationResult.Valid,
    val submitButtonState: SubmitButtonState = SubmitButtonState.Prohibited,
) : ContactValidationInput {

    val isEditing: Boolean get() = id != null

    /** The edited contact as the payment server keeps it. */
    fun toOption() = BillingContactOption(id.orEmpty(), ownerService.orEmpty(), name, surname, email, phone)

    sealed interface SubmitButtonState {
        object Prohibited : SubmitButtonState
        object Permitted : SubmitButtonState
        object Loading : SubmitButtonState
    }

    companion object {
        /**
         * A null argument gives null ids and empty text fields, so fromArgument(null).isEditing is
         * false.
         */
        fun fromArgument(argument: ContactArgument?) = ContactState(
            id = argument?.id,
            ownerService = argument?.ownerService,
            name = argument?.name.orEmpty(),
            surname = argument?.surname.orEmpty(),
            email = argument?.email.orEmpty(),
            phone = argument?.phone.orEmpty(),
        )
    }
}

internal sealed interface ContactEffect {
    object ShowRemoveDialog : ContactEffect

    data class ShowMessage(val textRes: Int) : ContactEffect

    /** [style] is the icon shown with the message, [duration] Snackbar's. */
    data class ShowLoadingError(val errorMessage: Int, val style: Int, val duration: Int) : ContactEffect
}
