/*
 * Binds one product label row: it sets the label name as text, then, for a recognised
 * ProductLabelType, applies colours and click handling. The text view's background is treated as a
 * GradientDrawable whose fill and stroke are recoloured per type, in one of two styles chosen by
 * the filled flag. Whether the row reacts to taps depends on both the clickable flag and the type,
 * and the handler given at construction receives the bound item. Because holders are recycled,
 * bind sets or clears the listener on every call for a recognised type.
 */
package ru.ixvaza.app.presentation.dashboard.label

import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.extensions.inflateView
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.main.product.ProductLabelType
import ru.ixvaza.common.model.product.v2.ProductV2Label
import app.binding.LabelBinding as ItemProductLabelBinding
import ru.ixvaza.app.extensions.show
import by.kirich1409.viewbindingdelegate.viewBinding

class LabelViewHolder(
    parent: ViewGroup,
    private val onClickListener: (ProductV2Label) -> Unit
) : RecyclerView.ViewHolder(
    parent.inflateView(R.layout.item_product_label)
) {
    private val binding by viewBinding(ItemProductLabelBinding::bind)

    /**
     * Recolours the label for one type. Filled: stroke and fill take the same type colour, so
     * DELIVERY gives secondary for both, and the text colour is left as it was. Outlined: the fill
     * is transparent, the text takes the type colour and the stroke its _50 counterpart, so CREDIT
     * gives blue text with a blue_50 stroke.
     */
    private fun applyLabelColors(
        labelType: ProductLabelType,
        filled: Boolean
    ) {
        // A null background turns every setColor and setStroke below into a no-op, while a
        // non-null background of another drawable class makes this cast throw ClassCastException.
        val background = binding.labelText.background as GradientDrawable?
        val strokeWidthPx = binding.labelText.resources
            .getDimensionPixelSize(R.dimen.label_stroke_width)

        // The flag comes from LabelAdapter.setFilled, which defaults to true.
        if (filled) {
            // Each branch sets the stroke as a side effect and yields the colour that also fills
            // the background below; used as an expression, this when must cover every enum
            // constant, so a new type has to be added here before the code compiles.
            val color = when (labelType) {
                ProductLabelType.SPECIAL_OFFER -> {
                    background?.setStroke(
                        strokeWidthPx,
                        ContextCompat.getColor(binding.labelText.context, R.color.light_orange)
                    )
                    ContextCompat.getColor(binding.labelText.context, R.color.light_orange)
                }

                ProductLabelType.DELIVERY -> {
                    background?.setStroke(
                        strokeWidthPx,
                        ContextCompat.getColor(binding.labelText.context, R.color.secondary)
                    )
                    ContextCompat.getColor(binding.labelText.context, R.color.secondary)
                }

                ProductLabelType.DEFERRED_PAYMENT -> {
                    background?.setStroke(
                        strokeWidthPx,
                        ContextCompat.getColor(binding.labelText.context, R.color.violet)
                    )
                    ContextCompat.getColor(binding.labelText.context, R.color.violet)
                }

                ProductLabelType.CREDIT -> {
                    background?.setStroke(
                        strokeWidthPx,
                        ContextCompat.getColor(binding.labelText.context, R.color.blue)
                    )
                    ContextCompat.getColor(binding.labelText.context, R.color.blue)
                }

                ProductLabelType.UPGRADE -> {
                    background?.setStroke(
                        strokeWidthPx,
                        ContextCompat.getColor(binding.labelText.context, R.color.violet_glow)
                    )
                    ContextCompat.getColor(binding.labelText.context, R.color.violet_glow)
                }

                ProductLabelType.NEW -> {
                    background?.setStroke(
                        strokeWidthPx,
                        ContextCompat.getColor(binding.labelText.context, R.color.green)
                    )
                    ContextCompat.getColor(binding.labelText.context, R.color.green)
                }

                ProductLabelType.PAYMENT -> {
                    background?.setStroke(
                        strokeWidthPx,
                        ContextCompat.getColor(binding.labelText.context, R.color.deep_magenta)
                    )
                    ContextCompat.getColor(binding.labelText.context, R.color.deep_magenta)
                }
            }
            background?.setColor(color)
        } else {
            val backgroundColor = ContextCompat.getColor(
                binding.labelText.context,
                android.R.color.transparent
            )
            // With a transparent fill, only the stroke and the text carry the type colour.
            background?.setColor(backgroundColor)
            when (labelType) {
                ProductLabelType.SPECIAL_OFFER -> {
                    binding.labelText.setTextColor(
                        ContextCompat.getColor(binding.labelText.context, R.color.light_orange)
                    )
                    background?.setStroke(
                        strokeWidthPx,
                        ContextCompat.getColor(binding.labelText.context, R.color.orange_50)
                    )
                }

                ProductLabelType.DELIVERY -> {
                    binding.labelText.setTextColor(
                        ContextCompat.getColor(binding.labelText.context, R.color.secondary)
                    )
                    background?.setStroke(
                        strokeWidthPx,
                        ContextCompat.getColor(binding.labelText.context, R.color.secondary_50)
                    )
                }

                ProductLabelType.DEFERRED_PAYMENT -> {
                    binding.labelText.setTextColor(
                        ContextCompat.getColor(binding.labelText.context, R.color.violet)
                    )
                    background?.setStroke(
                        strokeWidthPx,
                        ContextCompat.getColor(binding.labelText.context, R.color.violet_50)
                    )
                }

                ProductLabelType.CREDIT -> {
                    binding.labelText.setTextColor(
                        ContextCompat.getColor(binding.labelText.context, R.color.blue)
                    )
                    background?.setStroke(
                        strokeWidthPx,
                        ContextCompat.getColor(binding.labelText.context, R.color.blue_50)
                    )
                }

                ProductLabelType.UPGRADE -> {
                    binding.labelText.setTextColor(
                        ContextCompat.getColor(binding.labelText.context, R.color.violet_glow)
                    )
                    background?.setStroke(
                        strokeWidthPx,
                        ContextCompat.getColor(binding.labelText.context, R.color.violet_glow_50)
                    )
                }

                ProductLabelType.NEW -> {
                    binding.labelText.setTextColor(
                        ContextCompat.getColor(binding.labelText.context, R.color.green)
                    )
                    background?.setStroke(
                        strokeWidthPx,
                        ContextCompat.getColor(binding.labelText.context, R.color.green_50)
                    )
                }

                ProductLabelType.PAYMENT -> {
                    binding.labelText.setTextColor(
                        ContextCompat.getColor(binding.labelText.context, R.color.deep_magenta)
                    )
                    background?.setStroke(
                        strokeWidthPx,
                        ContextCompat.getColor(binding.labelText.context, R.color.deep_magenta_50)
                    )
                }
            }
        }
    }

    /**
     * Called from LabelAdapter.onBindViewHolder for every position, using the adapter's current
     * flags.
     */
    fun bind(
        item: ProductV2Label,
        filled: Boolean,
        clickable: Boolean
    ) {
        binding.labelText.text = item.name
        // The label's type as this holder knows it (by wire value); other types keep only their text.
        val type = ProductLabelType.values().firstOrNull { it.type == item.type?.type } ?: return
        // Colours are applied before the click setup, whatever the clickable flag.
        applyLabelColors(type, filled)
        if (clickable) {
            // NEW and PAYMENT labels get no listener here; any listener left by an earlier
            // clickable label on a recycled holder is cleared.
            when (type) {
                ProductLabelType.SPECIAL_OFFER,
                ProductLabelType.DELIVERY,
                ProductLabelType.DEFERRED_PAYMENT,
                ProductLabelType.CREDIT,
                ProductLabelType.UPGRADE -> {
                    // Only clickable rows of these five types make the layout visible; other rows
                    // leave its visibility as it was.
                    binding.layout.show()
                    // The click passes the bound item rather than an adapter position, so the
                    // handler receives the label this holder showed when it was bound.
                    binding.layout.setOnClickListener {
                        onClickListener.invoke(item)
                    }
                }
                ProductLabelType.NEW,
                ProductLabelType.PAYMENT -> {
                    binding.layout.setOnClickListener(null)
                }
            }
        } else {
            // With clicks off, the layout loses its background as well as any listener a recycled
            // holder still carried.
            binding.layout.background = null
            binding.layout.setOnClickListener(null)
        }
    }
}
