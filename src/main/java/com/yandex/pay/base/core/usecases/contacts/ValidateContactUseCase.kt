/*
 * Checks the requested contact fields of one input and reports which of them failed, running on
 * the default dispatcher. doExecute hands off to validate, which calls collectFailedFields. That
 * helper runs the phone or email validator for each requested field in list order and keeps only
 * the fields reported by failure results.
 */
package com.yandex.pay.base.core.usecases.contacts

import com.yandex.pay.base.architecture.usecases.UseCaseTwoParams
import com.yandex.pay.base.core.models.contacts.Field
import pq.CoroutineDispatchers
import xj.ValidateEmailUseCase
import xj.ValidatePhoneUseCase
import zi.ContactValidationInput
import zi.ContactValidationResult
import zi.FieldValidationResult
import zi.ValidationErrors

internal class ValidateContactUseCase(
    dispatchers: CoroutineDispatchers,
    private val validatePhoneUseCase: ValidatePhoneUseCase,
    private val validateEmailUseCase: ValidateEmailUseCase,
) : UseCaseTwoParams<ContactValidationInput, List<Field>, ContactValidationResult>(dispatchers.default) {

    override suspend fun doExecute(
        input: ContactValidationInput,
        fields: List<Field>,
    ): ContactValidationResult = validate(input, fields)

    private suspend fun collectFailedFields(input: ContactValidationInput, fields: List<Field>): List<Field> {
        // Fields are checked one after another, so a field listed twice is validated twice and can
        // appear twice among the errors.
        val validationResults = fields.map { field ->
            when (field) {
                Field.PHONE -> validatePhoneUseCase.execute(input)
                Field.EMAIL -> validateEmailUseCase.execute(input)
            }
        }
        // Only failure results count, and the reported field comes from the failure's fieldError
        // rather than from the requested list.
        return validationResults
            .filterIsInstance<FieldValidationResult.FieldValidationFailure>()
            .map { it.fieldError.field }
    }

    protected suspend fun validate(input: ContactValidationInput, fields: List<Field>): ContactValidationResult {
        val errors = collectFailedFields(input, fields)
        // An empty fields list, or every check passing, gives NoValidationErrors; otherwise the
        // failed fields go into FailedFieldErrors in request order.
        return ContactValidationResult(
            validationErrors = if (errors.isEmpty()) ValidationErrors.NoValidationErrors
            else ValidationErrors.FailedFieldErrors(errors = errors)
        )
    }
}
