/*
 * Renders a rounded card that shows a count of plus points with an icon. setPlusPoints builds a
 * localized string for the chosen Size and swaps its placeholder for the icon. It then writes the
 * string into the inflated text view with padding for that size. Size.fromSizeRange can pick the
 * Size from the button's width range. A text watcher shows the card when its text is non-empty and
 * hides it when the text empties, and a count of zero or less or a missing icon hides the card
 * directly.
 */
package com.yandex.pay.base.presentation.ypaybutton.plus

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import com.yandex.pay.base.presentation.ypaybutton.contract.YandexPayButtonSizeRange
import databinding.YandexPlusPointsBinding
import io.Paddings
import resources.ColorRes
import resources.DimenRes
import resources.Drawables
import strings.CardField
import ui.ViewUtils

internal class YandexPlusPointsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    /**
     * Inflates the layout with this card as the parent, so the text view sits inside the card.
     */
    private val binding: YandexPlusPointsBinding = YandexPlusPointsBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    private var size: Size = Size.LARGE
    private var plusPoints: Int = 0
    /**
     * ImageSpan sizes the icon from its bounds, so they are set once here to the drawable's
     * intrinsic size.
     */
    private val plusIcon: Drawable? = ViewUtils.getDrawableCompat(this, Drawables.plusIcon)
        ?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }

    init {
        clipToPadding = true
        radius = resources.getDimension(DimenRes.plusPointsCornerRadius)
        elevation = resources.getDimension(DimenRes.plusPointsElevation)
        // Uses the same padding on both horizontal sides and on both vertical sides, truncated to
        // whole pixels.
        setContentPadding(
            resources.getDimension(DimenRes.plusPointsPaddingHorizontal).toInt(),
            resources.getDimension(DimenRes.plusPointsPaddingVertical).toInt(),
            resources.getDimension(DimenRes.plusPointsPaddingHorizontal).toInt(),
            resources.getDimension(DimenRes.plusPointsPaddingVertical).toInt()
        )
        setCardBackgroundColor(
            ResourcesCompat.getColor(resources, ColorRes.plusPointsBackground, context.theme)
        )
        // Relies on binding being inflated above, because property initializers and init blocks
        // run in declaration order.
        observeTextVisibility()
    }

    private fun createPlusPointsText(
        plusPoints: Int,
        plusIcon: Drawable,
        size: Size
    ): SpannableString {
        // Both resources take the count as their format argument, and the code then searches the
        // result for the icon placeholder.
        val text = when (size) {
            Size.SHORT -> resources.getString(CardField.plusPointsShort, plusPoints)
            Size.LARGE -> resources.getString(CardField.plusPointsLarge, plusPoints)
        }
        val imageSpan = ImageSpan(
            plusIcon,
            ImageSpan.ALIGN_BASELINE
        )
        // The "{icon}" placeholder in the text is replaced by the plus icon
        val imageIndex = text.indexOf("{icon}")
        return SpannableString(text).apply {
            // The span covers exactly the 6 characters of "{icon}", so the icon is drawn in place
            // of the placeholder and sits on the text baseline.
            setSpan(
                imageSpan,
                imageIndex,
                imageIndex + 6,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
    }

    private fun observeTextVisibility() {
        binding.plusText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(p0: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(text: Editable?) {
                    // Any non-empty text makes the card visible again, even after setPlusPoints
                    // has hidden it.
                    visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
                }
            }
        )
    }

    public fun setPlusPoints(plusPoints: Int, size: Size) {
        this.plusPoints = plusPoints
        this.size = size
        val icon = plusIcon
        // Only a positive count with a loaded icon is shown; for example, 0 points or a null
        // drawable takes the else branch, which hides the card and leaves the text as it was.
        if (plusPoints > 0 && icon != null) {
            val text = createPlusPointsText(
                plusPoints = plusPoints,
                plusIcon = icon,
                size = size
            )
            val paddings = when (size) {
                Size.SHORT -> Paddings.defaults.shortPaddings()
                Size.LARGE -> Paddings.defaults.largePaddings()
            }
            ViewUtils.setTextAndUpdatePadding(
                binding.plusText,
                text,
                paddings
            )
            // Asks for a new layout pass, because the new text and padding may change the view's
            // size.
            binding.plusText.requestLayout()
        } else {
            ViewUtils.hide(this)
        }
    }

    public enum class Size {
        SHORT,
        LARGE;

        internal companion object {
            /**
             * Picks the short text for MIN and SMALL (widths up to 199 dp) and the large text for
             * MEDIUM and wider ranges.
             */
            fun fromSizeRange(
                range: YandexPayButtonSizeRange
            ): Size = when (range) {
                YandexPayButtonSizeRange.MIN, YandexPayButtonSizeRange.SMALL -> SHORT
                YandexPayButtonSizeRange.MEDIUM, YandexPayButtonSizeRange.LARGE,
                YandexPayButtonSizeRange.MAX -> LARGE
            }
        }
    }

    private companion object YandexPlusPointsCompanion {}
}
