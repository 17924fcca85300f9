/*
 * Checks a feedback message field and returns either a valid result with no message or an invalid
 * result carrying the required-message string from resources.
 */
package ru.ixvaza.feedback

import b40.ValidationResult
import b40.Validator
import g30.ResourcesRepository
import g30.fastLazy
import z50.FieldInput
import z50.ValidationMessage
import z50.isValid

class MessageValidator(
    resourcesRepository: ResourcesRepository,
) : Validator<FieldInput> {

    /**
     * This value is read only on the failing branch of validate.
     */
    private val error by fastLazy {
        resourcesRepository.getString(ValidationMessage.MESSAGE_REQUIRED)
    }

    override fun validate(value: FieldInput): ValidationResult = validate(value.text)

    fun validate(field: String): ValidationResult =
        if (field.isValid()) ValidationResult(true, null) else ValidationResult(false, error)
}
