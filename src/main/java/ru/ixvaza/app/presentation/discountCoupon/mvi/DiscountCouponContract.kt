/*
 * Defines the discount coupon sheet's contract: an immutable state copied on each change, the
 * actions the UI sends and the one-off effects. validationState derives isSendEnabled from the
 * other fields, so it has to be re-run after a field or an error changes. For example, name Ann,
 * an email, a set birth date and empty errors enable sending, while any non-empty error text
 * disables it. validateEmail and validateName return string resource ids, not text, and treat an
 * empty field as valid. validateName trims the name first, so a padded name such as Ann with
 * spaces around it passes, but Ann1 fails.
 */
package ru.ixvaza.app.presentation.discountCoupon.mvi

import java.time.LocalDate
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.discountCoupon.model.DiscountCouponStep

/** The discount coupon sheet's state, as DiscountCouponScreen and DiscountCouponFragment read it. */
data class DiscountCouponState(
    val step: DiscountCouponStep = DiscountCouponStep.PHONE,
    val isAuth: Boolean = false,
    val isError: Boolean = false,
    val isLoading: Boolean = false,
    val phone: String = "",
    /** The personal data agreement's switch. */
    val isSubscribed: Boolean = false,
    val isSubmitEnabled: Boolean = false,
    val resendTimer: String = "",
    val isResendReady: Boolean = false,
    /** The code's error, shown by the code indicator. */
    val error: Throwable? = null,
    val name: String = "",
    val nameError: String = "",
    val email: String = "",
    val emailError: String = "",
    val birthDate: LocalDate? = null,
    val birthDateError: String = "",
    val isSendEnabled: Boolean = false,
) {
    /** The send button is on once name, email and birth date are filled and none shows an error. */
    fun validationState(): DiscountCouponState = copy(
        isSendEnabled = name.isNotBlank() && email.isNotBlank() && birthDate != null &&
            nameError.isEmpty() && emailError.isEmpty() && birthDateError.isEmpty(),
    )

    /** The error text of the email, or null when it is empty or well formed. */
    fun validateEmail(): Int? =
        R.string.discount_coupon_wrong_email_format.takeUnless { email.isEmpty() || android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches() }

    /** The error text of the name, or null when it is empty or made of letters, spaces and hyphens. */
    fun validateName(): Int? =
        R.string.discount_coupon_name_error.takeUnless { name.isEmpty() || name.trim().all { it.isLetter() || it == ' ' || it == '-' } }
}

/** What the discount coupon sheet (DiscountCouponScreen) and its fragment send to the view model. */
sealed interface DiscountCouponAction {
    /**
     * Carries the step it concerns as its type.
     */
    data class ResultAction(val actionType: DiscountCouponStep) : DiscountCouponAction
    data object ContentReady : DiscountCouponAction
    data object Dismiss : DiscountCouponAction
    data class DateSelected(val date: LocalDate) : DiscountCouponAction
    data object Close : DiscountCouponAction
    data object Retry : DiscountCouponAction
    /**
     * Carries the phone text as typed.
     */
    data class PhoneChanged(val phone: String) : DiscountCouponAction
    data class SubscribedChanged(val value: Boolean) : DiscountCouponAction
    data object PersonalData : DiscountCouponAction
    data object Forward : DiscountCouponAction
    /**
     * Carries the code text as typed, and CodeCleared below is a separate action.
     */
    data class CodeChanged(val code: String) : DiscountCouponAction
    data object CodeCleared : DiscountCouponAction
    data object Resend : DiscountCouponAction
    data object ChangePhone : DiscountCouponAction
    data class NameChanged(val name: String) : DiscountCouponAction
    /**
     * Name and email each have a focus-lost action of their own, separate from their change
     * actions.
     */
    data object NameFocusLost : DiscountCouponAction
    data class EmailChanged(val email: String) : DiscountCouponAction
    data object EmailFocusLost : DiscountCouponAction
    data object BirthDateClick : DiscountCouponAction
    data object Send : DiscountCouponAction
}

/** One-off effects the sheet performs. */
sealed interface DiscountCouponEffect {
    /**
     * The counterpart of the Dismiss action: that one is what the UI reports, while this one is
     * what the sheet performs.
     */
    data object Dismiss : DiscountCouponEffect
    data object LoggedIn : DiscountCouponEffect
    /**
     * Carries ready text, unlike the validation functions, which return resource ids.
     */
    data class ShowMessage(val message: String) : DiscountCouponEffect
}
