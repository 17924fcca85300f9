/*
 * Exposes three string resource ids through getters, each read from R on every access.
 */
package res

import com.yandex.pay.base.R

/** String resources of the payment SDK, by the names its code reads. */
object Strings {
    val error_code_title_label: Int get() = R.string.error_code_title_label
    val error_code_copied: Int get() = R.string.error_code_copied
    val ypl_Invalid_cvv_text: Int get() = R.string.ypl_Invalid_cvv_text
}
