/*
 * Shows the payment result as a list of views built in code. Each ResultItem maps to one of three
 * view types. A space is a blank view sized by dimension resources. An action is a retry
 * MainButton. Every other item fills a TextView.
 */
package recycler

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yandex.pay.base.R
import com.yandex.pay.base.api.CurrencyCode
import com.yandex.pay.base.presentation.views.buttons.MainButton
import formatters.PriceFormatter
import res.Strings
import sr.ResultItem
import utils.currentLocale
import java.util.Currency

/** The payment result's rows: texts, spaces, and the retry button. */
internal class PaymentResultAdapter : RecyclerView.Adapter<PaymentResultAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private var items: List<ResultItem> = emptyList()

    fun setItems(items: List<ResultItem>) {
        this.items = items
    }

    override fun getItemCount() = items.size

    /**
     * Only spaces and actions get their own type; every other item shares the text view.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is ResultItem.SpaceItem -> SPACE
        is ResultItem.ActionItem -> ACTION
        else -> TEXT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = when (viewType) {
            // A space is an empty view whose height is set at bind time.
            SPACE -> View(parent.context)
            // The retry button's title and enabled state are set once here, since they do not
            // change per item.
            ACTION -> MainButton(parent.context).apply {
                title = context.getString(R.string.ypay_payment_result_retry)
                setState(MainButton.State.ENABLED)
            }
            else -> TextView(parent.context).apply { textSize = 16f }
        }
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val view = holder.itemView
        val context = view.context
        when (val item = items[position]) {
            is ResultItem.SpaceItem -> view.layoutParams = view.layoutParams.apply {
                // Adds the top and bottom space dimension resources and skips a null one: both
                // null gives height 0, while 8dp and 16dp give 24dp in pixels.
                height = listOfNotNull(item.topSpace, item.bottomSpace).sumOf { context.resources.getDimensionPixelSize(it) }
            }
            is ResultItem.ActionItem -> view.setOnClickListener { item.onClick() }
            else -> (view as TextView).bindText(item, context)
        }
    }

    private fun TextView.bindText(item: ResultItem, context: Context) {
        // Gravity and the click listener are reset because holders are recycled; otherwise a view
        // that last showed a support item would still copy its session id on click.
        gravity = Gravity.START
        setOnClickListener(null)
        // Picks the text by item kind. Counter items and subtitles share the cashback string with
        // their counter. Amount values go through BigDecimal's plain string, so a large value is
        // written without exponent notation.
        text = when (item) {
            is ResultItem.SummaryItem -> "${context.getString(R.string.ypay_payment_result_paid)} ${price(item.currency, item.amount, context)}"
            is ResultItem.BannerItem -> item.info.text
            is ResultItem.SubtitleItem, is ResultItem.CounterItem ->
                context.getString(R.string.ypay_payment_result_cashback, (item as? ResultItem.CounterItem)?.counter ?: (item as ResultItem.SubtitleItem).counter)
            is ResultItem.HeaderItem -> item.name
            is ResultItem.ProductItem -> "${item.name} ${price(item.currency, item.value, context)}"
            is ResultItem.AmountItem -> "${context.getString(item.title)} ${price(item.currency, item.value.toBigDecimal().toPlainString(), context)}"
            is ResultItem.TotalSummaryItem -> price(item.currency, item.amount, context)
            // The failure's title, then the server's reason when it gave one.
            is ResultItem.ErrorItem -> listOfNotNull(
                context.getString(R.string.ypay_payment_result_error_title),
                item.error?.let(context::getString),
            ).joinToString("\n")
            is ResultItem.SupportItem -> {
                // A tap copies the session id to the clipboard as plain text with an empty label,
                // then reports it through the item's onClick with the copied message.
                setOnClickListener {
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("", item.sessionId))
                    item.onClick(Strings.error_code_copied)
                }
                context.getString(R.string.ypay_payment_result_support, item.sessionId)
            }
            is ResultItem.SpaceItem, is ResultItem.ActionItem -> ""
        }
    }

    /**
     * Currency.getInstance needs the code's toString to be an ISO 4217 code and throws
     * IllegalArgumentException otherwise; the amount string goes to PriceFormatter as given.
     */
    private fun price(currency: CurrencyCode, amount: String, context: Context) =
        PriceFormatter.format(Currency.getInstance(currency.toString()), context.currentLocale(), amount)

    /**
     * These are the view type ids that getItemViewType returns and onCreateViewHolder matches.
     */
    private companion object {
        const val TEXT = 0
        const val SPACE = 1
        const val ACTION = 2
    }
}
