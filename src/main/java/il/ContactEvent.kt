/*
 * Gives each session event a fixed string, held in event; since each event is an object, a when
 * can match it by identity, and each one exists only once.
 */
package il

/** Events of the payment sheet's session reported to Metrica. */
internal sealed class ContactEvent(val event: String) {
    object Started : ContactEvent("ypay_session_started")
    object Stopped : ContactEvent("ypay_session_stopped")
    object Authorization : ContactEvent("ypay_auth_started")
    object SelectUser : ContactEvent("ypay_select_user_started")
    /**
     * Continue reports a successful sign-in and Finish a cancelled one, whatever their names
     * suggest.
     */
    object Continue : ContactEvent("ypay_auth_succeeded")
    object Finish : ContactEvent("ypay_auth_cancelled")
    /**
     * Onboarding events: the view shown, the view closed, and its continue button pressed.
     */
    object ON_BOARDING_VIEW_SHOWED : ContactEvent("ypay_onboarding_showed")
    object ON_BOARDING_VIEW_CLOSED : ContactEvent("ypay_onboarding_closed")
    object ON_BOARDING_CONTINUE_CLICKED : ContactEvent("ypay_onboarding_continue")
    // The payment screen: its default flow shown, a fatal error resetting it.
    object DefaultFlow : ContactEvent("ypay_payment_default_flow")
    object Reset : ContactEvent("ypay_payment_reset")
    // The payment's result screen: paid or not.
    object Success : ContactEvent("ypay_payment_result_success")
    object Error : ContactEvent("ypay_payment_result_error")
}
