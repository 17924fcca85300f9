/*
 * A card row for a selection list: it shows a masked card number, a bank logo or placeholder, an
 * accessory icon and an optional error view, all styled by the card's accessory type. The init
 * block builds an inner ConstraintLayout with a fixed height and horizontal margins. It inflates
 * the binding into that layout and makes the binding root a clickable, focusable target with a
 * foreground drawable. bind must be called to show a Card. Each accessory branch sets the same
 * properties, so rebinding the view with a different card leaves nothing from the previous one.
 * Click listeners are forwarded to the binding root.
 */
package com.yandex.pay.base.presentation.views.card

import accessibility.updateAccessibilityNodeInfo
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import banklogo.BankLogo
import banklogo.toUrl
import com.yandex.pay.base.presentation.views.extentions.loadImageWith
import databinding.CardItemViewBinding
import resources.DimenRes
import resources.Drawables
import utils.getDrawableCompat
import utils.gone
import utils.screenDensity
import utils.visible

public class CardItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val contentLayout: ConstraintLayout
    private val binding: CardItemViewBinding

    init {
        // Width fills the frame and height comes from card_item_height. The same margin is used on
        // both sides, so for example a 16px margin in a 360px frame leaves 328px of content width.
        contentLayout = ConstraintLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(DimenRes.card_item_height)
            ).apply {
                val horizontalPadding = resources.getDimensionPixelSize(DimenRes.card_item_horizontal_margin)
                setMargins(horizontalPadding, 0, horizontalPadding, 0)
            }
        }
        addView(contentLayout)

        // Passing contentLayout as the parent puts the card layout inside the margined container
        // rather than directly in the frame.
        binding = CardItemViewBinding.inflate(LayoutInflater.from(context), contentLayout)
        binding.root.apply {
            // The foreground drawable goes on the binding root, which is also where clicks are
            // delivered.
            foreground = getDrawableCompat(Drawables.card_item_foreground)
            isClickable = true
            isFocusable = true
        }
    }

    private fun setCardLogo(card: Card) {
        // A null bankLogo leaves bankLogoUrl null. Otherwise the URL is built from the BankLogo
        // and the screen density.
        val bankLogoUrl = card.bankLogo?.let {
            val density = resources.screenDensity()
            it.toUrl(density)
        }
        val imageResId = Drawables.card_logo_placeholder
        // Because || short-circuits, loadImageWith is called only when there is a URL. The
        // placeholder id is also handed to the load's configuration lambda.
        if (bankLogoUrl == null || binding.ypayCardItemImage.loadImageWith(bankLogoUrl) {
                error(imageResId)
            } == null
        ) {
            // load the placeholder if there is no bank logo or the logo load was not started
            binding.ypayCardItemImage.setImageResource(imageResId)
        }
    }

    public fun bind(card: Card) = with(binding) {
        // Clicking is turned on before the branch below, which turns it off again for Locked.
        root.isClickable = true
        ypayCardTitle.visible()
        ypayCardItemImage.visible()
        ypayCardTitle.text = card.maskedCard
        // Accessibility services read accessibilityDescription instead of the masked number shown
        // on screen.
        ypayCardTitle.contentDescription = card.accessibilityDescription
        setCardLogo(card)

        // Every branch sets the accessory icon, the error visibility, the clickable flag, the
        // background and the accessibility info, so no value from an earlier bind survives.
        when (card.accessoryType) {

            AccessoryType.Unselected -> {
                with(binding.ypayCardAccessory) {
                    setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources,
                            Drawables.card_accessory_unselected, context.theme
                        )
                    )
                }

                binding.ypayCardError.gone()

                with(binding.root) {
                    isClickable = true
                    background = null
                    // Accessibility services see this row as an unselected, enabled Button.
                    updateAccessibilityNodeInfo(this) { info ->
                        info.setClassName(Button::class.java.name)
                        info.setSelected(false)
                        info.setEnabled(true)
                    }
                }
            }

            AccessoryType.Locked -> {
                with(binding.ypayCardAccessory) {
                    setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources,
                            Drawables.card_accessory_locked, context.theme
                        )
                    )
                }

                // Locked is the only type that shows the error view.
                binding.ypayCardError.visible()

                with(binding.root) {
                    // Locked rows ignore taps and are announced as a disabled Button.
                    isClickable = false
                    background = null
                    updateAccessibilityNodeInfo(this) { info ->
                        info.setClassName(Button::class.java.name)
                        info.setSelected(false)
                        info.setEnabled(false)
                    }
                }
            }

            AccessoryType.Selected -> {
                with(binding.ypayCardAccessory) {
                    setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources,
                            Drawables.card_accessory_selected, context.theme
                        )
                    )
                }

                binding.ypayCardError.gone()

                with(binding.root) {
                    isClickable = true
                    // Only the selected row gets a background, which marks it visually. The other
                    // types clear it to null.
                    background = ResourcesCompat.getDrawable(
                        resources,
                        Drawables.card_item_selected_background, context.theme
                    )
                    updateAccessibilityNodeInfo(this) { info ->
                        info.setClassName(Button::class.java.name)
                        // Announced to accessibility services as a selected, enabled Button.
                        info.setSelected(true)
                        info.setEnabled(true)
                    }
                }
            }
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // The listener is set on the binding root, the view that is clickable and carries the
        // foreground, not on the outer frame.
        binding.root.setOnClickListener(listener)
    }

    /**
     * Represents card which can be displayed in this view
     *
     * @param accessoryType shows what accessory should be used for this card
     * @param name card name
     * @param maskedCard masked card number
     * @param bankLogo bank logo, or null to show the placeholder
     */
    public data class Card(
        val accessoryType: AccessoryType,
        val name: String,
        val maskedCard: String,
        val bankLogo: BankLogo?,
        val accessibilityDescription: String,
    )

    /**
     * Type of accessory which can be displayed in this view
     */
    public enum class AccessoryType {
        Unselected,
        Locked,
        Selected,
    }
}
