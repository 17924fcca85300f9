/*
 * Formats a phone number into the phone input's mask for display in a TextView.
 */
package format

import android.widget.TextView
import helpers.normalizePhone

/**
 * Shows [phone] as "+7 (###) ###-##-##", the mask the phone input types, or with another [prefix] in place of "+7"
 * (the support sheet's "8 (800) ..."); a number without all ten digits is shown as given.
 */
fun TextView.showFormattedPhone(phone: String, prefix: String = "+7") {
    // For a normalized value such as "+79161234567", dropping two characters leaves "9161234567",
    // which is shown as "+7 (916) 123-45-67".
    val digits = normalizePhone(phone).drop(2)
    text = if (digits.length == 10) {
        "$prefix (${digits.substring(0, 3)}) ${digits.substring(3, 6)}-${digits.substring(6, 8)}-${digits.substring(8)}"
    } else {
        // Any other length, such as an empty or partly typed number, falls back to the raw input.
        phone
    }
}
