package com.yandex.pay.presentation.features.paymentflow.result.adapter

import android.content.ClipboardManager
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.yandex.pay.base.R
import model.PaymentResultItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A declined payment's result rows: the merchant title, a divider and the error code that copies itself. */
@RunWith(RobolectricTestRunner::class)
class PaymentResultRowsTest {

    @Test
    fun aDeclinedPaymentShowsTheMerchantAndCopiesTheErrorCode() {
        val context = RuntimeEnvironment.getApplication()
        val events = mutableListOf<Int>()
        val adapter = ListDelegationAdapter<List<PaymentResultItem>>(
            adapterDelegateViewBinding<PaymentResultItem.MerchantTitle, PaymentResultItem, _>(
                MerchantTitleBindingFactory, layoutInflater = MerchantTitleInflater
            ) { MerchantTitleBindingInit.initBinding(this) },
            adapterDelegateViewBinding<PaymentResultItem.Divider, PaymentResultItem, _>(
                DividerBindingFactory, layoutInflater = DividerInflater
            ) { DividerBindingInit.initBinding(this) },
            adapterDelegateViewBinding<PaymentResultItem.ErrorCode, PaymentResultItem, _>(
                ErrorCodeBindingFactory, layoutInflater = ErrorCodeInflater
            ) { ErrorCodeBindingInit.initBinding(this) },
        )
        adapter.items = listOf(
            PaymentResultItem.MerchantTitle("Shop"),
            PaymentResultItem.Divider(topMargin = 8f),
            PaymentResultItem.ErrorCode("E-5021") { events += it },
        )
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        val rows = (0 until adapter.itemCount).map { position ->
            adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
        }

        assertEquals("Shop", (rows[0] as TextView).text.toString())
        val margins = rows[1].layoutParams as ViewGroup.MarginLayoutParams
        assertEquals((8 * context.resources.displayMetrics.density).toInt(), margins.topMargin)
        assertEquals(0, margins.bottomMargin)
        assertEquals(context.getString(R.string.error_code_title_label), rows[2].findViewById<TextView>(R.id.ypayTitleLabel)!!.text.toString())

        val code = rows[2].findViewById<TextView>(R.id.copyButton)!!
        assertEquals("E-5021", code.text.toString())
        code.performClick()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("E-5021", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(listOf(R.string.error_code_copied), events)
    }
}
