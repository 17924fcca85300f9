/*
 * Text view that shows a product status's name with a small circle at its start, tinted from the
 * status type's color resource.
 */
package ru.ixvaza.app.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.v2.ProductV2Status
import app.extensions.getCompatColor

class ProductStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1,
) : AppCompatTextView(context, attrs, defStyle) {
    init {
        setTextAppearance(R.style.FontStyleCaption_Medium)
        setTextColor(context.getCompatColor(R.color.secondary))

        // The circle gets explicit 6dp bounds, which setCompoundDrawablesRelative keeps as given.
        // It is mutated so that tinting it does not change other users of the same drawable
        // resource.
        val drawable = ContextCompat.getDrawable(context, R.drawable.bg_circle)
            ?.apply {
                val size = TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, resources.displayMetrics)
                    .toInt()
                setBounds(0, 0, size, size)
            }
            ?.mutate()

        // If the drawable resource cannot be loaded, the text is shown with no indicator and no
        // drawable padding.
        if (drawable != null) {
            compoundDrawablePadding = resources.getDimensionPixelOffset(R.dimen.margin_8)
            TextViewCompat.setCompoundDrawablesRelative(this, drawable, null, null, null)
        }
    }

    fun setStatus(status: ProductV2Status) {
        text = status.name
        // The tint goes to the compound drawables rather than the text, so only the circle takes
        // the status color.
        TextViewCompat.setCompoundDrawableTintList(
            this,
            ContextCompat.getColorStateList(context, status.type.colorId)
        )
    }
}
