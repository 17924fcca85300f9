/*
 * Shows the payment screen's rows in a RecyclerView. submit replaces the whole list;
 * getItemViewType sorts each item into summary, action or contact; onCreateViewHolder builds a
 * view of that type in code; and onBindViewHolder casts the holder's view back to that type and
 * fills it. Both contact kinds share the text view type.
 */
package content

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yandex.pay.base.presentation.views.payment.PaymentSnippetView
import com.yandex.pay.base.presentation.views.payment.SummaryItemView
import strings.CoreStrings

/** The payment screen's rows: the summary in a SummaryItemView, the others in PaymentSnippetViews, the contact as text. */
internal class ContentAdapter : RecyclerView.Adapter<ContentAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Starts empty, so no row shows until submit is called.
     */
    private var items: List<ContentItem> = emptyList()

    fun submit(items: List<ContentItem>) {
        this.items = items
        /**
         * Every row is rebound on each submit, with no diffing and no item animations.
         */
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * The when has no else, so a new ContentItem subclass must get a view type here and a branch
     * in onBindViewHolder.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is ContentItem.SummaryItem -> SUMMARY
        is ContentItem.ActionItem -> ACTION
        is ContentItem.ContactItem, is ContentItem.NoContactItem -> CONTACT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = when (viewType) {
            SUMMARY -> SummaryItemView(parent.context)
            ACTION -> PaymentSnippetView(parent.context)
            else -> TextView(parent.context).apply {
                // 16 dp in pixels, truncated: at density 1.33 the 21.28 becomes 21.
                val space = (16 * resources.displayMetrics.density).toInt()
                setPadding(space, space, space, space)
            }
        }
        // Full width and content height, set here because these views are built in code and have
        // no layout params of their own.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Each cast matches the view type chosen for the same item in getItemViewType; a mismatch
        // would throw ClassCastException.
        when (val item = items[position]) {
            is ContentItem.SummaryItem -> bindSummary(holder.itemView as SummaryItemView, item.data)
            is ContentItem.ActionItem -> bindAction(holder.itemView as PaymentSnippetView, item.details)
            is ContentItem.ContactItem -> (holder.itemView as TextView).run {
                val contact = item.contact.billingContact
                // Null parts are skipped before joining, so a contact with no surname shows name,
                // email and phone with single spaces between them.
                text = listOfNotNull(contact.name, contact.surname, contact.email, contact.phone).joinToString(" ")
                setOnClickListener { item.onClick() }
            }
            is ContentItem.NoContactItem -> (holder.itemView as TextView).run {
                setText(CoreStrings.ypay_billing_contact_button_title)
                setOnClickListener { item.onClick() }
            }
        }
    }

    private fun bindSummary(view: SummaryItemView, data: SummaryData) {
        when (data) {
            // A loading summary also clears any listener a reused view still holds.
            SummaryData.EmptySummaryData -> {
                view.setState(SummaryItemView.ViewState.Loading)
                view.setOnClickListener(null)
            }
            is SummaryData.Content -> {
                // The last flag tells the view whether the cart can be opened, which is true only
                // when a click handler is given.
                view.setState(
                    SummaryItemView.ViewState.Normal(
                        data.merchantName, data.currencyCode, data.orderSum, data.isEnabled, data.onOpenCartClick != null,
                    )
                )
                val onClick = data.onOpenCartClick
                // Wraps the no-argument handler into a View listener; a null handler passes null
                // and removes any earlier listener.
                view.setOnClickListener(onClick?.let { { _: View -> it() } })
            }
        }
    }

    private fun bindAction(view: PaymentSnippetView, details: ItemDetails) {
        // Each branch sets the state and the click listener, so a reused row keeps nothing of its last item.
        when (details) {
            ItemDetails.EmptyItemDetails -> {
                view.setState(PaymentSnippetView.ViewState.Empty)
                view.setOnClickListener(null)
            }
            is ItemDetails.CardDetails -> {
                view.setState(
                    PaymentSnippetView.ViewState.Card(
                        text = details.maskedCardNumber,
                        bankLogoUrl = null,
                        isClickable = true,
                        cardAccessibilityDescription = "${details.card.issuerBank} ${details.card.network.stringCode} ${details.card.last4}",
                    )
                )
                view.setOnClickListener { details.onClick() }
            }
            is ItemDetails.AddCardDetails -> {
                view.setState(PaymentSnippetView.ViewState.Loading)
                view.setOnClickListener { details.onClick() }
            }
            is ItemDetails.PlusPointsDetails -> {
                // Points still loading show the empty state; the click listener is set in both
                // cases.
                when (val kind = details.kind) {
                    ItemDetails.PlusPointsDetails.Kind.Loading -> view.setState(PaymentSnippetView.ViewState.Empty)
                    is ItemDetails.PlusPointsDetails.Kind.Ready ->
                        view.setState(PaymentSnippetView.ViewState.PlusPoints(kind.points, isClickable = true))
                }
                view.setOnClickListener { details.onClick() }
            }
        }
    }

    private companion object {
        /**
         * Only distinct values matter, since getItemViewType returns them and onCreateViewHolder
         * compares against them.
         */
        const val SUMMARY = 0
        const val ACTION = 1
        const val CONTACT = 2
    }
}
