/*
 * Holds the state of two sign-in buttons; each starts hidden, enabled and not loading.
 */
package state

/** The phone input's sign-in buttons (component Auths): Yandex ID and T-Bank ID. */
data class PhoneInputState(
    val yandexAuth: ButtonState = ButtonState(),
    val tinkoffAuth: ButtonState = ButtonState(),
) {
    data class ButtonState(
        val isVisible: Boolean = false,
        val isEnabled: Boolean = true,
        val isLoading: Boolean = false,
    )
}
