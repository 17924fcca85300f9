/*
 * Validates a contact's phone and email and turns a failed contact change into the form's error
 * state. Each validator runs on the default dispatcher handed to UseCase, reads one field of
 * ContactValidationInput, trims it, and answers Valid or a FieldError for that field with reason
 * EMPTY or INVALID. The session component gives both validators to ValidateContactUseCase in the
 * billing middleware and to the contact editor.
 */
package xj

import android.util.Patterns
import com.yandex.pay.base.architecture.usecases.UseCase
import com.yandex.pay.base.core.models.contacts.ContactSubmitChangesState
import com.yandex.pay.base.core.models.contacts.Field
import helpers.isValidPhone
import pq.CoroutineDispatchers
import zi.ContactValidationInput
import zi.FieldError
import zi.FieldValidationResult

/** A contact's phone: given, and a full Russian number (+7 and ten digits). */
internal class ValidatePhoneUseCase(
    dispatchers: CoroutineDispatchers,
) : UseCase<ContactValidationInput, FieldValidationResult>(dispatchers.default) {
    override suspend fun doExecute(parameters: ContactValidationInput): FieldValidationResult {
        // null and blank input both end up empty here, so "   " reports EMPTY rather than INVALID,
        // and surrounding spaces never reach isValidPhone.
        val phone = parameters.phone.orEmpty().trim()
        return when {
            phone.isEmpty() -> FieldValidationResult.FieldValidationFailure(FieldError(Field.PHONE, FieldError.Reason.EMPTY))
            !phone.isValidPhone() -> FieldValidationResult.FieldValidationFailure(FieldError(Field.PHONE, FieldError.Reason.INVALID))
            else -> FieldValidationResult.Valid
        }
    }
}

/** A contact's email: given, and an address of the usual form. */
internal class ValidateEmailUseCase(
    dispatchers: CoroutineDispatchers,
) : UseCase<ContactValidationInput, FieldValidationResult>(dispatchers.default) {
    override suspend fun doExecute(parameters: ContactValidationInput): FieldValidationResult {
        val email = parameters.email.orEmpty().trim()
        return when {
            email.isEmpty() -> FieldValidationResult.FieldValidationFailure(FieldError(Field.EMAIL, FieldError.Reason.EMPTY))
            !Patterns.EMAIL_ADDRESS.matcher(email).matches() ->
                FieldValidationResult.FieldValidationFailure(FieldError(Field.EMAIL, FieldError.Reason.INVALID))
            else -> FieldValidationResult.Valid
        }
    }
}

/** A failed change of a contact at the payment server, as the form reports it. */
internal class ContactChangesErrorMapper {
    /**
     * The error is not inspected: every failure maps to an Error with reason UNKNOWN.
     */
    fun map(error: Throwable): ContactSubmitChangesState =
        ContactSubmitChangesState.Error(ContactSubmitChangesState.Error.Reason.UNKNOWN)
}
