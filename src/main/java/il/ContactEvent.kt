package il

/** Events of the payment sheet's session reported to Metrica. */
internal sealed class ContactEvent(val event: String) {
    object Started : ContactEvent("ypay_session_started")
    object Stopped : ContactEvent("ypay_session_stopped")
}
