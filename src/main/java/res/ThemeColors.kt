/*
 * Both values are style resource ids, read from R through getters on each access.
 */
package res

import com.yandex.pay.base.R

/** Text appearances of a contact field's hint: resting in the field, or moved above the text. */
object ThemeColors {
    val hintInactive: Int get() = R.style.YPayContactHintInactive
    val hintActive: Int get() = R.style.YPayContactHintActive
}
