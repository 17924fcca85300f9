/*
 * Checks order numbers against OrderNumberRules and returns a result that carries a localized
 * error message when the check fails.
 */
package ru.ixvaza.common.validation.field

import app.config.ResourcesRepository
import core.ResourceIds
import core.lazyValue
import order.OrderInput
import order.OrderNumberRules
import validation.ValidationResult
import validation.Validator

class OrderNumberValidator(
    resourcesRepository: ResourcesRepository,
) : Validator<Any> {
    // 9 is the format argument of the error message
    private val errorMessage by lazyValue {
        resourcesRepository.getStringWithArgs(ResourceIds.ORDER_NUMBER_ERROR, 9)
    }

    /**
     * The cast is unchecked, so any value that is not an OrderInput throws ClassCastException.
     */
    override fun validate(value: Any): ValidationResult =
        validateNumber((value as OrderInput).number)

    /**
     * Callers holding only the string can validate it directly; a valid result has no message.
     */
    fun validateNumber(field: String): ValidationResult = if (OrderNumberRules.isValid(field)) {
        ValidationResult(isValid = true, message = null)
    } else {
        ValidationResult(isValid = false, message = errorMessage)
    }
}
