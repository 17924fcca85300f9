/*
 * Inflates and fills one review row: the author, rating, date, usage period, the advantage, defect
 * and comment texts, and the like control. The list recycles holders, so bind can run many times
 * on one holder; every text, visibility, style and icon is therefore set in both branches, and the
 * click listener is replaced to capture the newest item. A like tap only passes the item to the
 * adapter's onClickLike lambda. The shown like state changes only when the adapter rebinds the
 * row.
 */
package ru.ixvaza.app.presentation.productreview.adapter.review

import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.binding.ReviewItemBinding as ItemReviewProductBinding

import androidx.core.content.ContextCompat.getColor
import app.extensions.inflateView

import java.text.SimpleDateFormat
import java.util.Locale

import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.productV2.reviews.ProductReviewItem
import ru.ixvaza.app.data.model.productV2.reviews.ProductReviewPeriod

class ProductReviewViewHolder(
    parent: ViewGroup,
    private val onClickLike: (ProductReviewItem) -> Unit,
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_review_product)) {

    /**
     * There is one formatter per holder, using the device's default locale, so the month shows as
     * a full localized name between a two-digit day and a four-digit year.
     */
    private val dateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())

    private val binding: ItemReviewProductBinding by lazy {
        ItemReviewProductBinding.bind(itemView)
    }

    fun bind(item: ProductReviewItem) {
        this.binding.apply {
            bindGroupVisibility(item)

            // The full name is used only when both parts are non-blank; a user with a first name
            // but a blank last name falls back to item.userName.
            val userName = if (item.user.name.isNotBlank() && item.user.lastName.isNotBlank()) {
                item.user.name + " " + item.user.lastName
            } else {
                item.userName
            }

            // The progress fill and the label both come from the same rating, so the bar and the
            // number always agree.
            progressView.progress = item.rating.toFloat()
            progressView.text = item.rating.toString()
            nameText.text = userName
            dateText.text = dateFormat.format(item.date)
            // The when is an expression passed to getString, so it must cover every
            // ProductReviewPeriod value; a new period will not compile until it is given a string.
            usedText.text = root.resources.getString(
                when (item.period) {
                    ProductReviewPeriod.FEW_MONTHS -> R.string.reviews_period_few_mouth
                    ProductReviewPeriod.LESS_THAN_MONTH -> R.string.reviews_period_less_mouth
                    ProductReviewPeriod.MORE_THAN_YEAR -> R.string.reviews_period_more_year
                }
            )
            advantageBodyText.text = item.advantage
            defectBodyText.text = item.defect
            commentBodyText.text = item.comment

            likeCountText.text = item.likes.toString()
            if (item.isLike) {
                // The text appearance is applied before the color because a style can carry its
                // own text color, which would otherwise override the chosen one.
                likeCountText.setTextAppearance(R.style.FontStyleBody_Small_Medium)
                likeCountText.setTextColor(
                    getColor(
                        root.context,
                        R.color.white
                    )
                )
            } else {
                likeCountText.setTextAppearance(R.style.FontStyleBody_Small_Regular)
                likeCountText.setTextColor(
                    getColor(
                        root.context,
                        R.color.secondary
                    )
                )
            }

            likeIcon.setImageDrawable(
                if (item.isLike) {
                    ContextCompat.getDrawable(root.context, R.drawable.ic_like_full)
                } else {
                    ContextCompat.getDrawable(root.context, R.drawable.ic_like_empty)
                }
            )

            // The listener is set on every bind so a recycled holder reports the item it shows
            // now, not one bound earlier.
            likeLayout.setOnClickListener {
                handleLikeClick(
                    item = item,
                    view = it
                )
            }
        }
    }

    private fun bindGroupVisibility(item: ProductReviewItem) {
        binding.apply {
            // A blank section, empty or whitespace only, hides its whole group instead of showing
            // an empty block.
            advantageGroup.visibility = if (item.advantage.isBlank()) {
                GONE
            } else {
                View.VISIBLE
            }

            commentGroup.visibility = if (item.comment.isBlank()) {
                GONE
            } else {
                View.VISIBLE
            }

            defectGroup.visibility = if (item.defect.isBlank()) {
                GONE
            } else {
                View.VISIBLE
            }

            // The provider label is shown only for partner reviews.
            providerText.visibility = if (item.isPartnerReview) {
                View.VISIBLE
            } else {
                GONE
            }
        }
    }

    private fun handleLikeClick(item: ProductReviewItem, view: View) {
        onClickLike(item)
    }

    companion object {
        const val GONE = View.GONE
    }
}
