/*
 * The result of checking a field, and the validator contract that produces it.
 */
package validation

/** The outcome of a field's check: [message] says what is wrong when it is not valid. */
data class ValidationResult(val isValid: Boolean, val message: String?) {
    /**
     * A second name for message. It is null whenever a result was built with no message.
     */
    val error: String? get() = message
}

interface Validator<T> {
    fun validate(value: T): ValidationResult
}

/**
 * Keeps only the flag and drops the message.
 */
fun <T> Validator<T>.isValid(value: T): Boolean = validate(value).isValid
