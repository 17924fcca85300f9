/*
 * Maps a contact field's validation reason to the string resource for the error shown under the
 * phone or e-mail input.
 */
package fieldvalidation

import com.yandex.pay.base.R
import zi.FieldError

/**
 * The when covers both reasons with no else branch, so adding a FieldError.Reason stops this from
 * compiling until the new reason gets a message.
 */
fun FieldError.Reason.toErrorMessageResForPhone(): Int = when (this) {
    FieldError.Reason.EMPTY -> R.string.ypay_contact_phone_empty
    FieldError.Reason.INVALID -> R.string.ypay_contact_phone_error
}

fun FieldError.Reason.toErrorMessageResForEmail(): Int = when (this) {
    FieldError.Reason.EMPTY -> R.string.ypay_contact_email_empty
    FieldError.Reason.INVALID -> R.string.ypay_contact_email_error
}

fun phoneErrorMessage(reason: FieldError.Reason): Int = reason.toErrorMessageResForPhone()

fun emailErrorMessage(reason: FieldError.Reason): Int = reason.toErrorMessageResForEmail()
