/*
 * Shows the cashback info screen and draws one of three states from its view model. The view model
 * comes from a factory that finds a component through ComponentLocator. That component's
 * dependencies are either a direct source or one that takes the saved-state handle. Once the view
 * exists, clicks are wired to the store and the root height is capped on tablets. Each render then
 * shows or hides the progress views and re-anchors the loyalty conditions text under or at a
 * shared anchor view.
 */
package com.yandex.pay.base.presentation.features.cashbackinfo

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import cashbackinfomvi.CashbackInfoState
import cashbackinfomvi.CashbackInfoViewModel
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.architecture.dagger.lazyComponent
import com.yandex.pay.base.databinding.YpayFragmentCashbackInfoBinding
import com.yandex.pay.base.presentation.views.buttons.MainButton
import com.yandex.pay.core.mvi.BaseFragment
import mi.ComponentLocator
import pi.ComponentProvider
import dimens.R as DimensR
import layouts.R
import strings.R as StringsR
import hl.ViewModelComponent
import ni.SavedStateFactory
import ni.ViewModelSource
import viewtypes.checkType
import ui.ViewUtils

internal class CashbackInfoFragment :
    BaseFragment<CashbackInfoState, Any>(R.layout.ypay_fragment_cashback_info) {

    private val binding by viewBinding(YpayFragmentCashbackInfoBinding::bind)

    /**
     * The factory runs only when the view model is first needed. The component holder must be a
     * ViewModelComponent or the cast throws. DirectViewModelSource ignores the saved-state handle
     * that SavedStateFactory supplies from the fragment arguments.
     */
    private val viewModel by viewModels<CashbackInfoViewModel>(
        factoryProducer = {
            val component by lazyComponent(this) {
                (ComponentLocator.locate(ComponentProvider::class.java, this).componentHolder as ViewModelComponent)
                    .cashbackInfoComponent()
                    .create()
            }
            val source: ViewModelSource = component.dependencies()
            SavedStateFactory(this, arguments) { savedStateHandle ->
                when (source) {
                    is ViewModelSource.DirectViewModelSource -> source.create()
                    is ViewModelSource.HandleViewModelSource -> source.create(savedStateHandle)
                }
            }
        },
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Runs on every view creation, so the height cap is applied again after the view is
        // recreated.
        adjustHeight()
    }

    /**
     * Exposes the lazily created view model as the store, which the click listeners below call.
     */
    override val store: CashbackInfoViewModel get() = viewModel

    override fun render(state: CashbackInfoState) {
        // Every branch sets the visibility of the title, bar and placeholder text and the top
        // constraint of the conditions text. Switching between states therefore does not carry
        // over the previous layout.
        when (state) {
            is CashbackInfoState.Placeholder -> renderPlaceholder()
            is CashbackInfoState.Progress -> renderProgress(state)
            is CashbackInfoState.InitialProgress -> renderInitialProgress(state)
        }
    }

    private fun setupViews() {
        with(binding) {
            // isAccessibilityHeading exists only from API 28, so on older devices the header is
            // simply not marked as a heading.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                content.header.isAccessibilityHeading = true
            }
            ypayBackButton.setOnClickListener { store.onBackButtonClick() }
            ypayBackButton checkType Button::class.java

            content.ypayCashbackLoyaltyConditionsText.setOnClickListener { store.onLoyaltyConditionsClick() }
            content.ypayCashbackLoyaltyConditionsText checkType Button::class.java

            okButton.setState(MainButton.State.ENABLED)
            // The OK button closes the screen the same way as the back button.
            okButton.setOnClickListener { store.onBackButtonClick() }
            okButton checkType Button::class.java
        }
    }

    // On tablets the screen height is capped by the modal maximum height.
    private fun adjustHeight() {
        val resources = requireContext().resources
        if (ViewUtils.isTablet(resources)) {
            // The smaller of the two heights wins. For example, 1200 px available against a 900 px
            // modal maximum gives a root height of 900.
            val heightLimit = minOf(
                ViewUtils.availableHeight(this),
                resources.getDimension(DimensR.dimen.ypay_modal_max_height).toInt(),
            )
            binding.root.layoutParams.height = heightLimit
            // The layout params are changed in place, so requestLayout is needed for the new
            // height to take effect.
            binding.root.requestLayout()
        }
    }

    private fun renderInitialProgress(
        state: CashbackInfoState.InitialProgress,
    ) = binding.content.run {
        ViewUtils.show(ypayAccruedPointsTitle)
        ViewUtils.show(ypayPlusPointsProgress)
        ViewUtils.show(ypayNoPlusPointsPlaceholderText)
        // Places the conditions text below the anchor with the regular section padding, the same
        // as in the progress state.
        ypayCashbackLoyaltyConditionsText.updateLayoutParams<ConstraintLayout.LayoutParams> {
            topToTop = ConstraintLayout.LayoutParams.UNSET
            topToBottom = this@run.conditionsAnchor.id
            topMargin = resources.getDimension(
                DimensR.dimen.ypay_content_section_vertical_padding
            ).toInt()
        }
        ypayAccruedPointsTitle.text = getString(StringsR.string.ypay_progress_with_amount, state.paidHuman)
        ypayPlusPointsProgress.setMaxProgress(state.amountToBonusTarget)
        // The bar starts at 0 of amountToBonusTarget, and the content description repeats that 0,
        // so what is read aloud matches the bar.
        ypayPlusPointsProgress.setProgress(0)
        ypayPlusPointsProgress.contentDescription = getString(
            StringsR.string.ypay_progress_bar_description,
            0,
            state.amountToBonusTarget,
        )
    }

    private fun renderPlaceholder() = binding.content.run {
        ViewUtils.hide(ypayAccruedPointsTitle)
        ViewUtils.hide(ypayPlusPointsProgress)
        ViewUtils.show(ypayNoPlusPointsPlaceholderText)
        ypayCashbackLoyaltyConditionsText.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // Aligns the conditions text to the anchor's top rather than below it, with the
            // shorter padding. topToBottom has to be cleared because the other two states set it.
            topToTop = this@run.conditionsAnchor.id
            topToBottom = ConstraintLayout.LayoutParams.UNSET
            topMargin = resources.getDimension(
                DimensR.dimen.ypay_content_short_section_vertical_padding
            ).toInt()
        }
    }

    private fun renderProgress(
        state: CashbackInfoState.Progress,
    ) = binding.content.run {
        ViewUtils.show(ypayAccruedPointsTitle)
        ViewUtils.show(ypayPlusPointsProgress)
        ViewUtils.hide(ypayNoPlusPointsPlaceholderText)
        ypayCashbackLoyaltyConditionsText.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // Clears the top-to-top alignment set by the placeholder state, so only the
            // below-anchor constraint stays in effect.
            topToTop = ConstraintLayout.LayoutParams.UNSET
            topToBottom = this@run.conditionsAnchor.id
            topMargin = resources.getDimension(
                DimensR.dimen.ypay_content_section_vertical_padding
            ).toInt()
        }
        ypayAccruedPointsTitle.text = getString(StringsR.string.ypay_progress_with_amount, state.paidHuman)
        ypayPlusPointsProgress.setMaxProgress(state.amountToBonusTarget)
        // Fills the bar to paidAmount out of amountToBonusTarget. For example, 300 paid toward a
        // 1000 target shows the bar at 300 of 1000, and the description reads both numbers.
        ypayPlusPointsProgress.setProgress(state.paidAmount)
        ypayPlusPointsProgress.contentDescription = getString(
            StringsR.string.ypay_progress_bar_description,
            state.paidAmount,
            state.amountToBonusTarget,
        )
    }
}
