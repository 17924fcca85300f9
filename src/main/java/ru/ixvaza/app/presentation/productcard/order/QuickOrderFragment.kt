/*
 * Shows a bottom sheet for ordering one product by phone. The product comes in through the
 * navigation arguments and fills the title, the current and old price, and the image. The phone
 * field's mask callback turns the send button's click state on or off. onSetupLayout wires the
 * phone input first and then binds the product.
 */
package ru.ixvaza.app.presentation.productcard.order

import android.app.Dialog
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import helpers.attachPhoneMask
import helpers.isValidPhone
import quickorder.QuickOrderFragmentArgs
import quickorder.QuickOrderViewModel
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.ShortProduct
import app.binding.QuickOrderBinding as FragmentQuickOrderBinding
import ru.ixvaza.app.extensions.loadImage
import ru.ixvaza.app.presentation.base.BaseBottomSheetDialogFragment
import app.extensions.createExpanded
import app.extensions.formatPrice
import app.extensions.orDefaultString
import app.extensions.setStrikethroughText
import utils.toImageUrl

class QuickOrderFragment :
    BaseBottomSheetDialogFragment(R.layout.fragment_quick_order) {

    private val binding by viewBinding(FragmentQuickOrderBinding::bind)
    override val viewModel by viewModels<QuickOrderViewModel>()
    private val navArgs by navArgs<QuickOrderFragmentArgs>()

    /**
     * Both prices use the same rouble template string. The old-price text is always set, but its
     * view is shown only when old is above zero: old = 0 hides it, while old = 1500 shows the
     * formatted 1500 struck through.
     */
    private fun bindProduct(product: ShortProduct) {
        binding.textViewQuickOrderProductTitle.text = product.name.default
        binding.textViewQuickOrderPrice.text = binding.root.resources.getString(
            R.string.price_rub_symbol_template,
            product.price.default.formatPrice()
        )

        binding.textViewQuickOrderPriceOld.isVisible = product.price.old > 0
        binding.textViewQuickOrderPriceOld.setStrikethroughText(
            binding.root.resources.getString(
                R.string.price_rub_symbol_template,
                product.price.old.formatPrice()
            )
        )

        // Only the first media entry is used. When media is empty, the null src passes through
        // orDefaultString before toImageUrl builds the address.
        binding.imageViewQuickOrderProduct.loadImage(
            product.media.firstOrNull()?.src.orDefaultString().toImageUrl()
        )
    }

    private fun setupPhoneInput() {
        // The send button's click state follows the valid flag that the mask reports on each
        // change.
        binding.textInputEditTextPhone.attachPhoneMask { valid ->
            binding.textInputEditTextPhone.text.toString().isValidPhone()
            binding.buttonPhoneSendOrder.applyClickState(valid)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog built by the base class goes through createExpanded, and the dialog that call
        // returns is the one this fragment shows.
        val dialog = super.onCreateDialog(savedInstanceState)
        return dialog.createExpanded()
    }

    override fun onSetupLayout(savedInstanceState: Bundle?) {
        setupPhoneInput()
        binding.buttonPhoneSendOrder.setOnClickListener {
        }
        bindProduct(navArgs.product)
    }
}
