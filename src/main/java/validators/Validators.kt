/*
 * Checks an email against Android's address pattern, and a name against an inclusive length range
 * from NameValidationConfig and its allowed pattern.
 */
package validators

import android.util.Patterns
import config.NameValidationConfig

fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

fun isValidName(config: NameValidationConfig, name: String): Boolean =
    name.length in config.minLength..config.maxLength && config.allowed.matches(name)
