/*
 * Binds one metro station into a row: the name text is hidden when the name is blank, and the
 * marker icon is tinted with the station colour, falling back to white when that colour cannot be
 * turned into a colour int.
 */
package ru.ixvaza.app.presentation.shops.list.adapters.metro

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.extensions.inflateView
import app.extensions.orDefaultInt
import app.extensions.toColorIntOrNull
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.map.shop.ShopMetroStation
import app.binding.ShopMetroItemBinding as ItemMetroStationBinding
import ru.ixvaza.app.extensions.tint

class MetroStationViewHolder(parent: ViewGroup)
    : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_metro_station)) {

    private val binding: ItemMetroStationBinding by viewBinding(ItemMetroStationBinding::bind)

    /**
     * Returns the marker view, because with(binding) yields its last expression, and apply returns
     * the view it was called on.
     */
    fun bind(item: ShopMetroStation): AppCompatImageView = with(binding) {
        with(textViewShopMetroName) {
            // A name of only spaces hides the text, and that in turn hides the marker below.
            isGone = item.name.isBlank()
            text = item.name
        }

        metroMarker.apply {
            tint(item.color.toColorIntOrNull().orDefaultInt(
                ContextCompat.getColor(root.context, R.color.white)
            ))
            // The marker is shown only together with the station name
            isVisible = !textViewShopMetroName.isGone
        }
    }
}
