/*
 * Binds one product-availability row of a pickup-location list. bind picks the status icon, then
 * calls bindBoxberryPoint or bindShopPoint depending on the pickup point's type. Each of those
 * fills the name, address, availability text and optional delivery description, then passes its
 * metro stations to bindMetroStations, which feeds the nested adapter created and attached once
 * per holder in init. Click callbacks are assigned only after a non-null pickup point has been
 * bound.
 */
package ru.ixvaza.app.presentation.shops.list.adapters.shop

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.diff.DiffCallbackFactory
import app.extensions.addItemSpacingWithEdges
import app.extensions.getAvailabilityDeliveryText
import app.extensions.inflateView
import metro.MetroStationAdapter
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.cart.CartStatusEnum
import ru.ixvaza.app.data.model.map.shop.ShopMetroStation
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityItem
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityStatus
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityStatusCode
import ru.ixvaza.app.data.model.productV2.availability.ProductPickupPoint
import ru.ixvaza.common.model.product.v2.logistics.ProductLogisticsItem
import app.binding.ItemShopBinding
import by.kirich1409.viewbindingdelegate.viewBinding

/**
 * The item layout is inflated against parent; the three callbacks are fixed for the holder's
 * lifetime and reused by every bind.
 */
class ShopListViewHolder(
    parent: ViewGroup,
    private val onItemClick: (ProductAvailabilityItem) -> Unit,
    private val onCartClick: (Unit) -> Unit,
    private val onCopyAddressClick: (String) -> Unit
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_shop)) {

    private val binding by viewBinding(ItemShopBinding::bind)

    /**
     * One nested adapter per holder, reused on every bind instead of being recreated.
     */
    private val metroStationAdapter = MetroStationAdapter(DiffCallbackFactory())

    init {
        binding.recyclerViewMetroStation.setAdapter(metroStationAdapter)
        binding.recyclerViewMetroStation.addItemSpacingWithEdges(R.dimen.margin_8)
    }

    fun bind(
        item: ProductAvailabilityItem,
        logisticsItem: ProductLogisticsItem?,
        needPrepayment: Boolean,
        cartStatus: CartStatusEnum?
    ): Unit = with(binding) {
        // Holders are recycled, so a loading state left on the button by a previous item's cart
        // click is cleared before rebinding.
        buttonCart.setLoading(false)
        val pickupPoint = item.pickupPoint

        // Image
        imageViewAvailability.setImageResource(
            when (item.status.code) {
                // Only these two codes get the done icon; every other code, including OUT_OF_STOCK
                // and TRANSFER_FROM_STORE, gets the delivery-box icon.
                ProductAvailabilityStatusCode.SHOP_STORE,
                ProductAvailabilityStatusCode.SHOP_FRONT -> R.drawable.ic_done_green

                else -> R.drawable.ic_delivery_box
            }
        )

        // Pickup point info
        when (pickupPoint) {
            is ProductPickupPoint.BoxberryPoint -> bindBoxberryPoint(
                item,
                logisticsItem,
                needPrepayment
            )

            is ProductPickupPoint.Shop -> bindShopPoint(
                item,
                item.status,
                logisticsItem,
                needPrepayment
            )

            // A null pickup point leaves bind early, so click listeners are not reassigned and any
            // set during an earlier bind of this holder stay in place.
            null -> return@with
        }

        buttonCart.setOnClickListener {
            onCartClick(Unit)
            // cartStatus is captured at bind time, so the spinner decision reflects the status
            // when the row was bound, not when it is clicked.
            if (cartStatus == CartStatusEnum.NOT_IN_CART) buttonCart.setLoading(true)
        }
        root.setOnClickListener {
            onItemClick(item)
        }
        buttonCopyAddress.setOnClickListener {
            // Copies whatever the address view shows, i.e. the full address written by the bind
            // helper.
            onCopyAddressClick(textViewShopAddress.text.toString())
        }
    }

    private fun bindBoxberryPoint(
        item: ProductAvailabilityItem,
        logisticsItem: ProductLogisticsItem?,
        needPrepayment: Boolean
    ) = binding.run {
        // The cast holds because bind dispatches here only for BoxberryPoint.
        val pickupPoint = item.pickupPoint as ProductPickupPoint.BoxberryPoint
        textViewShopName.text = pickupPoint.name
        textViewShopAddress.text = pickupPoint.address.fullAddress

        logisticsItem?.let {
            // Shown only when logistics data exists, though the text itself is derived from item.
            textViewShopAvailabilityDescription.text = item.getAvailabilityDeliveryText(itemView.resources, needPrepayment)
            textViewShopAvailabilityDescription.isVisible = true
        } ?: textViewShopAvailabilityDescription.run { isVisible = false }

        textViewShopAvailability.text = root.resources.getString(R.string.shops_available_boxberry)

        // Boxberry points have no schedule row.
        textViewShopSchedule.isVisible = false

        bindMetroStations(pickupPoint.metro)
    }

    private fun bindShopPoint(
        item: ProductAvailabilityItem,
        status: ProductAvailabilityStatus,
        logisticsItem: ProductLogisticsItem?,
        needPrepayment: Boolean
    ): AppCompatTextView = with(binding) {
        // Safe cast by the same dispatch in bind; inside this block address, metro and
        // workingHours belong to the Shop point.
        with(item.pickupPoint as ProductPickupPoint.Shop) {
            textViewShopName.text = address.place.title
            textViewShopAddress.text = address.fullAddress
            logisticsItem?.let {
                textViewShopAvailabilityDescription.text = item.getAvailabilityDeliveryText(itemView.resources, needPrepayment)
                textViewShopAvailabilityDescription.isVisible = true
            } ?: textViewShopAvailabilityDescription.run { isVisible = false }
            val resources = root.resources
            // Codes without a string resource fall back to the enum constant's name.
            textViewShopAvailability.text = when (status.code) {
                ProductAvailabilityStatusCode.SHOP_STORE -> resources.getString(R.string.shops_available_store)

                ProductAvailabilityStatusCode.SHOP_FRONT -> resources.getString(R.string.shops_available_front)

                ProductAvailabilityStatusCode.OUT_OF_STOCK -> resources.getString(R.string.shops_not_available)

                // Overrides the description set above and forces it visible even when
                // logisticsItem is null.
                ProductAvailabilityStatusCode.TRANSFER_FROM_STORE -> {
                    textViewShopAvailabilityDescription.text =
                        resources.getString(R.string.shops_available_transfer_description)
                    textViewShopAvailabilityDescription.isVisible = true
                    resources.getString(R.string.shops_available_transfer)
                }

                else -> status.code.name
            }

            bindMetroStations(metro)
            textViewShopSchedule.apply {
                text = workingHours
                // Blank working hours hide the schedule row instead of showing empty text.
                isVisible = workingHours.isNotBlank()
            }
        }
    }

    private fun bindMetroStations(list: List<ShopMetroStation>?): Unit = with(binding) {
        // A null or empty list hides the nested list, but the list is still passed to setItems so
        // stale stations are replaced.
        recyclerViewMetroStation.isVisible = !list.isNullOrEmpty()
        metroStationAdapter.setItems(list)
    }
}
