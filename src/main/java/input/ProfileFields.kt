/*
 * Wraps the profile form's values in small types, with factory functions and String extensions
 * that build them.
 */
package input

/** The profile form's field values (ru.ixvaza.profile.edit): a part of the name and an e-mail. */
data class NamePart(val value: String)

data class Email(val value: String)

/**
 * All three name parts build the same NamePart type, so the type alone does not tell a first, last
 * or second name apart.
 */
fun createName(value: String) = NamePart(value)
fun createLastName(value: String) = NamePart(value)
fun createSecondName(value: String) = NamePart(value)
fun createEmail(value: String) = Email(value)

fun String.toName() = createName(this)
fun String.toLastName() = createLastName(this)
fun String.toSecondName() = createSecondName(this)
fun String.toEmail() = createEmail(this)

/**
 * Uses isBlank, so a whitespace-only e-mail counts as empty too.
 */
fun Email.isEmptyEmail() = value.isBlank()
