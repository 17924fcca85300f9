/*
 * String ids for the notice's title, description, don't-show-again checkbox and confirm button.
 */
package resources

import ru.ixvaza.app.R

/** Texts of the VPN notice. */
object VpnStrings {
    val title: Int = R.string.vpn_title
    val description: Int = R.string.vpn_description
    val checkboxLabel: Int = R.string.vpn_do_not_show_again
    val confirmButton: Int = R.string.vpn_confirm
}
