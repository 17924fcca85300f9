/*
 * Getters that return resource ids from the SDK's R, grouped under the names the contact rows use.
 * Nothing is cached or turned into text here.
 */
package strings

import com.yandex.pay.base.R

/** String resources of the billing contact rows, by the names their code reads. */
object CardField {
    val contactFieldsError: Int get() = R.string.ypay_contact_fields_error
    val contactEmailError: Int get() = R.string.ypay_contact_email_error
    val contactPhoneError: Int get() = R.string.ypay_contact_phone_error
    // The pay button's Plus points, {icon} standing for the Plus icon
    val plusPointsShort: Int get() = R.string.ypay_plus_points_short
    val plusPointsLarge: Int get() = R.string.ypay_plus_points_large
}
