/*
 * Shows one city row: the name with the search query highlighted, the region only when the caller
 * allows it and the city has one, and a row click that passes the bound Location to the owner's
 * callback.
 */
package ru.ixvaza.app.presentation.cities.list

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.extensions.highlightText
import app.extensions.inflateView
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.auth.Location
import app.binding.LocationBinding

class CityViewHolder(parent: ViewGroup, private val onClickListener: (Location) -> Unit) :
    RecyclerView.ViewHolder(parent.inflateView(R.layout.item_city)) {

    private val binding: LocationBinding by viewBinding(LocationBinding::bind)

    fun bind(location: Location, showRegion: Boolean, query: String) {
        binding.locationName.highlightText(location.name, query)
        // Visibility is set on every bind, so a recycled row that showed a region before hides it
        // for a city without one.
        binding.locationRegion.isVisible = location.region != null && showRegion
        if (location.region != null && showRegion) {
            binding.locationRegion.text = location.region.name
        }
        binding.layout.setOnClickListener { onClickListener(location) }
    }
}
