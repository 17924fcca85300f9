/*
 * Describes a login event whose only parameter always reports phone as the registration method.
 */
package analytics.events

class LoginEvent : AppsFlyerEvent {
    override val eventName: String = "af_login"
    override val params: Map<String, String> = mapOf(
        "af_registration_method" to "phone"
    )
}
