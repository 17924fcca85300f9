/*
 * Holds the string resource ids of the profile edit screen's messages.
 */
package k80

import ru.ixvaza.app.R

/** The profile edit screen's messages. */
object Strings {
    val errorDefault: Int get() = R.string.global_error
    val accountDeleted: Int get() = R.string.profile_edit_account_deleted
}
