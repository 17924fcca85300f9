/*
 * Binds one delivery option row: its name, an icon picked by its code, a description and a click
 * callback. For the two pickup codes, a non-zero point count from the extra info becomes a plural
 * string that is added to the description and highlighted. Passing animate true fades that text
 * in.
 */
package ru.ixvaza.app.presentation.productcard.delivery

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.v2.logistics.ProductLogisticsAdditional
import ru.ixvaza.common.model.product.v2.logistics.ProductLogisticsItem
import ru.ixvaza.common.model.product.v2.logistics.ProductLogisticsItemCode
import app.binding.DeliveryBinding as ItemProductDeliveryBinding
import ru.ixvaza.app.extensions.show
import app.extensions.getLogisticsDeliveryText
import app.extensions.highlightText
import app.extensions.inflateView
import app.extensions.orDefaultBoolean
import app.extensions.orDefaultInt

class ProductDeliveryViewHolder(parent: ViewGroup, private val onClickItem: (ProductLogisticsItem) -> Unit) :
    RecyclerView.ViewHolder(parent.inflateView(R.layout.item_product_delivery)) {

    private val binding: ItemProductDeliveryBinding by viewBinding { ItemProductDeliveryBinding.bind(it.itemView) }

    fun bind(
        item: ProductLogisticsItem,
        additionalInfo: ProductLogisticsAdditional?,
        animate: Boolean
    ) {
        val totalIxvazaPoint = additionalInfo?.todayIxvaza.orDefaultInt()
        val totalBoxBerry = additionalInfo?.totalBoxberry.orDefaultInt()
        binding.textViewDeliveryName.setText(item.name)
        binding.textViewDeliveryDescription.run {
            var addDescription = ""
            // At most one of the two pickup branches matches, so addDescription holds one count
            // string or stays empty, as it does when the count is 0.
            if (item.code == ProductLogisticsItemCode.PICKUP_IXVAZA) {
                if (totalIxvazaPoint != 0) {
                    addDescription = binding.root.resources.getQuantityString(
                        R.plurals.delivery_count_shops,
                        totalIxvazaPoint,
                        totalIxvazaPoint
                    )
                    binding.root.show()
                }
            }
            if (item.code == ProductLogisticsItemCode.PICKUP_BOXBERRY) {
                if (totalBoxBerry != 0) {
                    addDescription = binding.root.resources.getQuantityString(
                        R.plurals.delivery_count_boxberry,
                        totalBoxBerry,
                        totalBoxBerry
                    )
                    binding.root.show()
                }
            }
            // The base delivery text also depends on whether the extra info asks for prepayment.
            val descriptionText = item.getLogisticsDeliveryText(
                resources,
                additionalInfo?.needPrepaymentForDelivery.orDefaultBoolean()
            )
            if (addDescription.isNotEmpty()) {
                val text = getText()
                // The combined, highlighted text is set only while the view's current text is
                // empty; otherwise the plain description replaces it.
                if (text.isEmpty()) {
                    val stringTwoString = binding.root.resources.getString(
                        R.string.two_string_template,
                        descriptionText,
                        addDescription
                    )
                    // Only the count part of the combined string is marked, in light blue.
                    highlightText(stringTwoString, addDescription, R.color.light_blue)
                    if (animate) {
                        // Starting from alpha 0 and animating to 1 over 400 ms fades the text in;
                        // the null listener drops any listener left on this view's animator.
                        alpha = 0f
                        animate().alpha(1f).setDuration(400).setListener(null)
                    } else {
                        // Binds that do not animate clear any view animation instead of fading.
                        clearAnimation()
                    }
                } else {
                    setText(descriptionText)
                }
            } else {
                setText(descriptionText)
            }
        }
        // Each pickup code has its own icon; every other code falls back to the courier icon.
        binding.imageViewDeliveryIcon.setImageResource(
            when (item.code) {
                ProductLogisticsItemCode.PICKUP_IXVAZA -> R.drawable.ic_delivery_pickup
                ProductLogisticsItemCode.PICKUP_BOXBERRY -> R.drawable.ic_delivery_boxberry
                else -> R.drawable.ic_delivery_courier
            }
        )
        // The listener is set again on each bind so a reused holder reports the item it now shows.
        binding.root.setOnClickListener { onClickItem(item) }
    }
}
