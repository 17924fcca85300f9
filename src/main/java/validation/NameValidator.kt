/*
 * Checks one part of a person's name and returns a message from resources on failure.
 */
package validation

import app.config.ResourcesRepository
import input.NamePart
import ru.ixvaza.app.R

/** A part of a person's name: letters, with spaces, hyphens or apostrophes between them. */
class NameValidator(private val resourcesRepository: ResourcesRepository) : Validator<NamePart> {
    override fun validate(value: NamePart): ValidationResult = validate(value.value)

    fun validate(value: String): ValidationResult =
        if (NAME.matches(value.trim())) ValidationResult(true, null)
        else ValidationResult(false, resourcesRepository.getString(R.string.validation_name_error))

    private companion object {
        // Letters of any script, joined by single spaces, hyphens or apostrophes. "Анна-Мария" and
        // "O'Neil" pass; "-Anna", "Anna  Maria" and "R2" fail.
        val NAME = Regex("\\p{L}+([ '-]\\p{L}+)*")
    }
}
