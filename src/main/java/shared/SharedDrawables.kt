/*
 * Exposes the SDK's drawable ids by name to code outside its resources.
 */
package shared

import com.yandex.pay.base.R

/** Drawables of the payment SDK's views, by the names its code reads. */
object SharedDrawables {
    /**
     * A getter, so the id is read from R on each access.
     */
    val ypay_bg_popup_nfc_hint: Int get() = R.drawable.ypay_bg_popup_nfc_hint
}
