/*
 * Checks e-mail addresses against Android's built-in pattern and returns a message from resources
 * on failure.
 */
package validation

import android.util.Patterns
import app.config.ResourcesRepository
import input.Email
import text.TextValue
import ru.ixvaza.app.R

/** An e-mail address as Android's pattern reads one. */
class EmailValidator(private val resourcesRepository: ResourcesRepository) : Validator<Email> {
    /**
     * Checks the Email's wrapped string through the String overload below.
     */
    override fun validate(value: Email): ValidationResult = validate(value.value)

    fun validate(value: String): ValidationResult =
        if (Patterns.EMAIL_ADDRESS.matcher(value.trim()).matches()) ValidationResult(true, null)
        else ValidationResult(false, resourcesRepository.getString(R.string.validation_email_error))
}

/**
 * Takes TextValue's text and keeps only the validity flag.
 */
fun EmailValidator.isValidEmail(value: TextValue): Boolean = validate(value.text).isValid
