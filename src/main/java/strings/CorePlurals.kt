/*
 * Forwards one plurals resource id; callers resolve the text.
 */
package strings

import com.yandex.pay.base.R

/** Plural resources of the payment SDK's views, by the names its code reads. */
object CorePlurals {
    val yandex_pay_plus_points: Int get() = R.plurals.yandex_pay_plus_points
}
