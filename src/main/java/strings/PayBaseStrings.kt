/*
 * Renames the contact form's resources for its view model. invalid_email and invalid_phone point
 * to the same ids as CardField's email and phone errors.
 */
package strings

import com.yandex.pay.base.R

/** String resources of the contact form, by the names its view model reads. */
object PayBaseStrings {
    val server_error: Int get() = R.string.ypay_contact_server_error
    val invalid_email: Int get() = R.string.ypay_contact_email_error
    val invalid_phone: Int get() = R.string.ypay_contact_phone_error
    val toast_billing_contact_removed: Int get() = R.string.ypay_billing_contact_removed
    val toast_other_billing_contact_added: Int get() = R.string.ypay_billing_contact_added
    val toast_other_billing_contact_updated: Int get() = R.string.ypay_billing_contact_updated
}
