/*
 * Fills an error code row with a visible title and a button labelled with the code. Clicking the
 * button copies the code to the system clipboard as plain text. It then passes a copied-message
 * string to the item's event callback. The listener is set again on every bind.
 */
package com.yandex.pay.presentation.features.paymentflow.result.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import databinding.ErrorCodeBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder as DelegateViewHolder
import model.PaymentResultItem
import res.Strings
import utils.setVisible

internal object ErrorCodeBindingInit {

    fun initBinding(holder: DelegateViewHolder<PaymentResultItem.ErrorCode, ErrorCodeBinding>) {
        holder.bind { bindErrorCode(holder) }
    }

    private fun bindErrorCode(holder: DelegateViewHolder<PaymentResultItem.ErrorCode, ErrorCodeBinding>) {
        with(holder.binding) {
            // Visibility is forced on at each bind, so a recycled row shows the title even if it
            // was hidden before.
            ypayTitleLabel.setVisible(isVisible = true)
            ypayTitleLabel.setText(Strings.error_code_title_label)
            copyButton.setText(holder.item.code)
            // The lambda reads holder.item when clicked, so it copies the code of the item bound
            // at that moment.
            copyButton.setOnClickListener { copyToClipboard(holder, it) }
        }
    }

    private fun copyToClipboard(
        holder: DelegateViewHolder<PaymentResultItem.ErrorCode, ErrorCodeBinding>,
        it: View
    ) {
        val clipboard = holder.binding.root.context.getSystemService(Context.CLIPBOARD_SERVICE)
                as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("", holder.item.code))
        // The callback runs only after the clip has been set.
        holder.item.onEvent.invoke(Strings.error_code_copied)
    }
}
