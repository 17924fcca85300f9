package strings

import com.yandex.pay.base.R

/** String resources of the payment SDK's views, by the names its code reads. */
object CoreStrings {
    val yandex_pay_default_merchant: Int get() = R.string.yandex_pay_default_merchant
}
