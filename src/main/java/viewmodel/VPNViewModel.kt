/*
 * Drives the VPN notice through SessionTimer: creating the screen calls markSixHour, and
 * confirming closes it with navigateUp, first calling disableSixHour only when the user ticked the
 * option not to see it again.
 */
package viewmodel

import action.VpnAction
import app.config.SessionTimer
import ru.ixvaza.compose.base.ComposeViewModel

/**
 * The VPN notice: once shown, it waits six hours before it is due again; confirmed with "don't
 * show again" ticked, it is never due again. Confirming closes it either way.
 */
class VPNViewModel(private val sessionTimer: SessionTimer) : ComposeViewModel<Unit>(Unit) {

    fun onCreated() {
        sessionTimer.markSixHour()
    }

    fun handleAction(action: VpnAction) {
        when (action) {
            is VpnAction.Confirm -> {
                if (action.doNotShowAgain) sessionTimer.disableSixHour()
                navigateUp()
            }
        }
    }
}
