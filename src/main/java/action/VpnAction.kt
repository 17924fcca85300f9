/*
 * A sealed interface with one case; the tick state travels with the confirmation.
 */
package action

/** What the VPN notice sends: its one button, with the "don't show again" box as it was ticked. */
sealed interface VpnAction {
    data class Confirm(val doNotShowAgain: Boolean) : VpnAction
}
