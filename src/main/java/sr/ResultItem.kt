/*
 * Rows that a payment result list is built from, one subclass per kind of row. The data classes
 * compare by value, so rows with equal content are equal. SupportItem and ActionItem hold click
 * lambdas and are plain classes, so they compare by identity.
 */
package sr

import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import com.yandex.pay.base.api.CurrencyCode
import wi.BannerData

/** A row of the payment's result. */
internal sealed class ResultItem {
    data class SummaryItem(val currency: CurrencyCode, val amount: String) : ResultItem()
    /**
     * Both margins are optional dimension resources; null means no dimension is given for that
     * side.
     */
    data class SpaceItem(@DimenRes val topSpace: Int? = null, @DimenRes val bottomSpace: Int? = null) : ResultItem()
    data class BannerItem(val info: BannerData) : ResultItem()
    data class SubtitleItem(val counter: Int) : ResultItem()
    data class HeaderItem(val name: String) : ResultItem()
    data class ProductItem(val name: String, val currency: CurrencyCode, val value: String) : ResultItem()
    /**
     * Unlike the string amounts of the other rows, value here is a Double.
     */
    data class AmountItem(@StringRes val title: Int, val currency: CurrencyCode, val value: Double) : ResultItem()
    data class TotalSummaryItem(val currency: CurrencyCode, val amount: String) : ResultItem()
    data class CounterItem(val counter: Int) : ResultItem()
    /** The payment failed; [error] says why when the server gave a reason. */
    data class ErrorItem(@StringRes val error: Int?) : ResultItem()
    /** The session's id to quote to support; a tap copies it and reports [onClick] the message to show. */
    class SupportItem(val sessionId: String, val onClick: (Int) -> Unit) : ResultItem()
    /** Try the payment again. */
    class ActionItem(val onClick: () -> Unit) : ResultItem()
}
