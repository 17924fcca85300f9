/*
 * Holds the payment user's name, login and avatar. hasPlusPayLoyalty treats an unknown (null)
 * membership as false.
 */
package hj

import android.graphics.drawable.Drawable

/** The signed-in user as the payment server knows them; [plus] whether they are in the Plus loyalty programme, if known. */
internal data class UserDetails(
    val name: String?,
    val login: String?,
    val avatar: Drawable?,
    val plus: Boolean?,
) {
    val hasPlusPayLoyalty: Boolean get() = plus == true
}
