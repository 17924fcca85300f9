/*
 * Shows ProductPersonalOfferDiscount rows. ListAdapter diffs each submitted list with the callback
 * from DiffCallbackFactory, so only changed rows are rebound.
 */
package app.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.ui.diff.DiffCallbackFactory
import ru.ixvaza.app.presentation.productcard.price.adapter.PersonalPriceViewHolder
import ru.ixvaza.common.model.product.v2.offer.ProductPersonalOfferDiscount

/** The discount rows of the personal price sheet, one [PersonalPriceViewHolder] a discount. */
class PersonalPriceAdapter :
    ListAdapter<ProductPersonalOfferDiscount, PersonalPriceViewHolder>(DiffCallbackFactory().diffableItemCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PersonalPriceViewHolder(parent)

    /**
     * getItem reads from the list last submitted, so binding always follows the current list's
     * positions.
     */
    override fun onBindViewHolder(holder: PersonalPriceViewHolder, position: Int) = holder.bind(getItem(position))
}
