/*
 * Shows UserBonusItem rows, each rendered by a LoyaltyOptionsViewHolder that this adapter creates
 * and binds.
 */
package loyalty

import android.view.ViewGroup
import app.di.dashboard.BaseListAdapter
import ru.ixvaza.app.data.model.user.UserBonusItem
import ru.ixvaza.app.presentation.dashboard.loyalty.LoyaltyOptionsViewHolder

/** The dashboard's loyalty options: one row per kind of bonus with its count. */
class LoyaltyOptionsAdapter : BaseListAdapter<UserBonusItem, LoyaltyOptionsViewHolder>() {

    override fun onBindViewHolder(holder: LoyaltyOptionsViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * viewType is ignored, so every row gets the same kind of holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoyaltyOptionsViewHolder {
        return LoyaltyOptionsViewHolder(parent)
    }
}
