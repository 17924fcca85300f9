/*
 * Binds the rating summary row. It shows the average both as fill and as text, and five bars that
 * each weigh one mark's count against the count of all marks. It also shows a plural count line
 * and a rate button that gives way to a done text for a signed-in user who can no longer rate.
 */
package ru.ixvaza.app.presentation.productreview.adapter.rating

import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.ReviewSummaryBinding
import app.extensions.inflateView
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.v2.rating.ProductRatingAllInfo

/** The rating summary above the reviews: the average, the count of each mark and the button that rates. */
class ProductRatingViewHolder(
    parent: ViewGroup,
    private val onClickReview: (ProductRatingAllInfo) -> Unit,
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.review_summary)) {

    private val binding = ReviewSummaryBinding.bind(itemView)

    fun bind(item: ProductRatingAllInfo) = with(binding) {
        val rating = item.ratingInfo
        progressViewReviewProduct.progress = rating.average.toFloat()
        progressViewReviewProduct.text = rating.average.toString()
        // Each bar is scaled to the number of all marks, as on the product card.
        listOf(
            linearProgressReviewRateOne to rating.total.value1,
            linearProgressReviewRateTwo to rating.total.value2,
            linearProgressReviewRateThree to rating.total.value3,
            linearProgressReviewRateFour to rating.total.value4,
            linearProgressReviewRateFive to rating.total.value5,
        ).forEach { (bar, count) ->
            bar.maxProgress = rating.total.all
            bar.progress = count.toFloat()
        }
        // The total is passed twice: once to pick the plural form and once as the format argument.
        textViewReviewAllRating.text = root.resources.getQuantityString(R.plurals.rating, rating.total.all, rating.total.all)
        // A signed-in user who can no longer rate has rated already, as the product card tells it.
        val isReviewDone = item.isSignedIn && !rating.canRate
        // isInvisible keeps the button's space in the layout while the done text shows.
        buttonReview.isInvisible = isReviewDone
        textViewReviewAlreadyDone.isVisible = isReviewDone
        buttonReview.setOnClickListener { onClickReview(item) }
    }
}
