/*
 * A row of five numbered text views acting as a 1-to-5 rating picker. A tap parses the tapped
 * view's text as the rating, stores it and reports it through onRatingSelected. It then recolors
 * the row and plays a short shrink-and-restore animation.
 */
package ru.ixvaza.app.presentation.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.binding.RateRoundBinding
import ru.ixvaza.app.R

class RateRoundView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding: RateRoundBinding = RateRoundBinding.inflate(LayoutInflater.from(context), this, true)
    var onRatingSelected: (rating: Int) -> Unit = {}
    /**
     * Starts at 5, but views are only recolored after a tap, and assigning this property from
     * outside does not recolor them.
     */
    var rating = 5
    /**
     * List order matches the text names, so updateStars colors views by list position, which is
     * their number minus one.
     */
    private val ratingViews: List<TextView> = listOf(
        binding.firstText, binding.secondText,
        binding.thirdText, binding.forthText,
        binding.fifthText
    )

    init {
        // Назначение слушателей и анимаций для каждого TextView
        ratingViews.forEach { textIndicator ->
            textIndicator.setOnClickListener {
                onStarClick(textIndicator, this, it)
            }
        }
    }

    private fun onStarClick(textIndicator: TextView, ratingText: RateRoundView, v: View) {
        // The rating comes from the view's displayed text, which must parse as an integer or toInt
        // throws.
        rating = textIndicator.text.toString().toInt()
        // ratingText is this same view, so this writes the value just stored.
        ratingText.rating = rating
        onRatingSelected.invoke(rating)
        updateStars()

        // Анимация нажатия
        v.animate()
            .scaleX(0.8f)
            .scaleY(0.8f)
            .setDuration(200)
            .withEndAction {
                v.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(200)
            }
    }

    private fun updateStars() {
        // Indices 0..4 cover the five views. For example, rating 3 fills indices 0 to 2 in blue
        // with white text and leaves 3 and 4 in border colors.
        for (i in 0..4) {
            if (i < rating) {
                ratingViews[i].backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.blue))
                ratingViews[i].setTextColor(ContextCompat.getColor(context, R.color.white))
            } else {
                ratingViews[i].backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.w_border))
                ratingViews[i].setTextColor(ContextCompat.getColor(context, R.color.secondary))
            }
        }
    }

    companion object
}
