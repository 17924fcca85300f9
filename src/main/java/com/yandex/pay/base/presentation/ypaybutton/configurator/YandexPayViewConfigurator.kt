/*
 * Configures the pay button's bound views for a chosen size range, color scheme, language and
 * button state. configure stores the size, scheme and language in fields, then shows or hides the
 * cashback points. It sizes the main logo, hands off to one of five abstract per-size methods that
 * subclasses implement, and finally recolors the text and logos. The protected binding extensions
 * (show, updateTextLayout, applyLogoMargin, setErrorText) serve those per-size methods. They read
 * the stored language and scheme, so they give the intended result only once configure has set
 * them; before that the defaults are MIN, SYSTEM and EN.
 */
package com.yandex.pay.base.presentation.ypaybutton.configurator

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.FloatRange
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.widget.TextViewCompat
import com.yandex.pay.base.api.YPayButtonColorScheme
import com.yandex.pay.base.core.models.language.LanguageCode
import com.yandex.pay.base.presentation.ypaybutton.contract.YPayButtonState
import com.yandex.pay.base.presentation.ypaybutton.contract.YandexPayButtonSizeRange
import com.yandex.pay.base.presentation.ypaybutton.plus.YandexPlusPointsView
import com.yandex.pay.core.design.views.YPayLogo
import gl.YpayButtonBinding
import po.LocaleProvider
import po.dpToPx
import po.getScaledDrawable
import po.gone
import po.isNightMode
import po.uiNightMode
import yo.Colors
import yo.Dimens
import resources.Drawables

internal abstract class YandexPayViewConfigurator(
    protected val binding: YpayButtonBinding
) {

    /**
     * Read from the binding's root view on each access, so it always follows the view's current
     * context and theme.
     */
    protected val context: Context get() = binding.root.context

    /**
     * Set only by configure, so subclasses can read the active size range inside their per-size
     * methods.
     */
    protected var sizeRange: YandexPayButtonSizeRange = YandexPayButtonSizeRange.MIN
        private set

    /**
     * Both fields are read by the color and logo lookups below, so they must hold the values from
     * the current configure call before those lookups run.
     */
    private var colorScheme = YPayButtonColorScheme.SYSTEM
    private var languageCode = LanguageCode.EN

    /**
     * Used by updateTextLayout when it is given no logo size; textResWithLogo is used when a size
     * is given and the logo is drawn beside the text.
     */
    @get:StringRes
    protected abstract val textRes: Int

    @get:StringRes
    protected abstract val textResWithLogo: Int

    fun configure(
        size: YandexPayButtonSizeRange,
        colorScheme: YPayButtonColorScheme,
        languageCode: LanguageCode,
        state: YPayButtonState
    ) {
        // These three fields are stored first because applyMainLogoSize, the per-size methods and
        // updateColors all read them.
        this.sizeRange = size
        this.colorScheme = colorScheme
        this.languageCode = languageCode
        updatePlusText(size, state)

        // The main logo is laid out before the per-size step. For example, MEDIUM maps to a logo
        // 25% as wide as its constraint area.
        binding.applyMainLogoSize(size.toLogoSize())

        when (size) {
            YandexPayButtonSizeRange.MIN -> configureMin(state)
            YandexPayButtonSizeRange.SMALL -> configureSmall(state)
            YandexPayButtonSizeRange.MEDIUM -> configureMedium(state)
            YandexPayButtonSizeRange.LARGE -> configureLarge(state)
            YandexPayButtonSizeRange.MAX -> configureMax(state)
        }
        // Colors are applied last, after any text appearance a per-size method sets, so a text
        // color from those styles does not replace the scheme's color.
        updateColors()
    }

    protected abstract fun configureMin(state: YPayButtonState)

    protected abstract fun configureSmall(state: YPayButtonState)

    protected abstract fun configureMedium(state: YPayButtonState)

    protected abstract fun configureLarge(state: YPayButtonState)

    protected abstract fun configureMax(state: YPayButtonState)

    private fun updateColors() {
        // The label and the error text always share one color, chosen from the stored scheme.
        binding.ypayText.setTextColor(ResourcesCompat.getColor(context.resources, getTextColor(), context.theme))
        binding.ypayErrorText.setTextColor(ResourcesCompat.getColor(context.resources, getTextColor(), context.theme))

        // For SYSTEM the logo scheme comes from isDarkTheme, so the logos follow the device night
        // mode.
        binding.ypayLogo.colorScheme =
            if (isDarkTheme()) YPayLogo.ColorScheme.DARK else YPayLogo.ColorScheme.LIGHT
        binding.ypayMainLogo.colorScheme =
            if (isDarkTheme()) YPayLogo.ColorScheme.DARK else YPayLogo.ColorScheme.LIGHT
    }

    private fun updatePlusText(range: YandexPayButtonSizeRange, state: YPayButtonState) {
        val cashback = state.buttonCashback
        // Points are set only when a cashback value exists and the state is PERSONALIZED; in every
        // other case, including PERSONALIZED without cashback, the view is hidden.
        if (cashback != null && state.buttonState == YPayButtonState.ButtonState.PERSONALIZED) {
            binding.ypayPlusText.setPlusPoints(cashback.amount, YandexPlusPointsView.Size.fromSizeRange(range))
        } else {
            binding.ypayPlusText.gone()
        }
    }

    /**
     * SYSTEM maps to one system color resource here rather than picking light or dark in code.
     */
    @ColorRes
    private fun getTextColor(): Int = when (colorScheme) {
        YPayButtonColorScheme.LIGHT -> Colors.textLight
        YPayButtonColorScheme.DARK -> Colors.textDark
        YPayButtonColorScheme.SYSTEM -> Colors.textSystem
    }

    @DrawableRes
    private fun getLocalizedLogoRes(): Int {
        return when (languageCode) {
            LanguageCode.RU -> getRussianLogoRes()
            LanguageCode.EN -> getEnglishLogoRes()
        }
    }

    @DrawableRes
    private fun getEnglishLogoRes(): Int {
        return when (colorScheme) {
            YPayButtonColorScheme.LIGHT -> Drawables.logoEnLight
            YPayButtonColorScheme.DARK -> Drawables.logoEnDark
            // Only UI_MODE_NIGHT_YES selects the dark logo; any other UI mode value falls back to
            // the light one.
            YPayButtonColorScheme.SYSTEM -> when (context.uiNightMode()) {
                Configuration.UI_MODE_NIGHT_YES -> Drawables.logoEnDark
                else -> Drawables.logoEnLight
            }
        }
    }

    @DrawableRes
    private fun getRussianLogoRes(): Int {
        return when (colorScheme) {
            YPayButtonColorScheme.LIGHT -> Drawables.logoRuLight
            YPayButtonColorScheme.DARK -> Drawables.logoRuDark
            YPayButtonColorScheme.SYSTEM -> when (context.uiNightMode()) {
                Configuration.UI_MODE_NIGHT_YES -> Drawables.logoRuDark
                else -> Drawables.logoRuLight
            }
        }
    }

    /**
     * Uses resources.isNightMode, a different helper from the uiNightMode check used for the
     * drawable logos.
     */
    private fun isDarkTheme(): Boolean {
        return when (colorScheme) {
            YPayButtonColorScheme.LIGHT -> false
            YPayButtonColorScheme.DARK -> true
            YPayButtonColorScheme.SYSTEM -> context.resources.isNightMode()
        }
    }

    protected enum class Constraints {
        PARENT,
        CARD_NUMBER
    }

    /**
     * The height and width resources size the drawable logo drawn beside the text.
     * logoPercentWidth is the share of the constraint width that layoutLogo gives the logo view;
     * for example, MIN takes 52%.
     */
    internal enum class YPayLogoSize(
        @field:DimenRes internal val heightRes: Int,
        @field:DimenRes internal val widthRes: Int,
        @param:FloatRange(
            0.0,
            1.0
        ) internal val logoPercentWidth: Float
    ) {
        MIN(Dimens.logoHeightMin, Dimens.logoWidthMin, .52f),
        SMALL(Dimens.logoHeightSmall, Dimens.logoWidthSmall, .35f),
        MEDIUM(Dimens.logoHeightMedium, Dimens.logoWidthMedium, .25f),
        LARGE(Dimens.logoHeightLarge, Dimens.logoWidthLarge, .23f),
        MAX(Dimens.logoHeightMax, Dimens.logoWidthMax, .28f)
    }

    @Suppress("EnumNaming")
    protected enum class BankIconSize(
        @field:DimenRes internal val heightRes: Int,
        @field:DimenRes internal val widthRes: Int
    ) {
        SMALL(Dimens.bankIconHeightSmall, Dimens.bankIconWidthSmall),
        MEDIUM(Dimens.bankIconHeightMedium, Dimens.bankIconWidthMedium),
        LARGE(Dimens.bankIconHeightLarge, Dimens.bankIconWidthLarge)
    }

    /**
     * The main logo is visible only while loading, in the Loading state. Otherwise it is hidden
     * and reset to Normal. Every language other than RU maps to the EN logo locale.
     */
    private fun updateLogo(binding: YpayButtonBinding, isLoading: Boolean) {
        binding.ypayMainLogo.apply {
            locale = if (languageCode == LanguageCode.RU) {
                YPayLogo.Locale.RU
            } else {
                YPayLogo.Locale.EN
            }
            if (isLoading) {
                isVisible = true
                state = YPayLogo.YPayLogoState.Loading
            } else {
                isVisible = false
                state = YPayLogo.YPayLogoState.Normal
            }
        }
    }

    /**
     * Width is a percentage of the constraint area and height fills it, capped at logoMaxWidth.
     * The cap is a pixel dimension truncated to an Int. In ConstraintLayout these percent values
     * apply only to dimensions set to match constraint.
     */
    private fun layoutLogo(logo: YPayLogo, size: YPayLogoSize) {
        logo.updateLayoutParams<ConstraintLayout.LayoutParams> {
            matchConstraintPercentWidth = size.logoPercentWidth
            matchConstraintPercentHeight = 1f
            matchConstraintMaxWidth = context.resources.getDimension(Dimens.logoMaxWidth).toInt()
        }
    }

    protected fun YandexPayButtonSizeRange.toLogoSize() = when (this) {
        YandexPayButtonSizeRange.MIN -> YPayLogoSize.MIN
        YandexPayButtonSizeRange.SMALL -> YPayLogoSize.SMALL
        YandexPayButtonSizeRange.MEDIUM -> YPayLogoSize.MEDIUM
        YandexPayButtonSizeRange.LARGE -> YPayLogoSize.LARGE
        YandexPayButtonSizeRange.MAX -> YPayLogoSize.MAX
    }

    /**
     * The appearance is applied before the text is set, and the string is resolved for the stored
     * language rather than the device locale.
     */
    protected fun YpayButtonBinding.setErrorText(@StringRes textRes: Int, @StyleRes textAppearance: Int) {
        TextViewCompat.setTextAppearance(ypayErrorText, textAppearance)
        ypayErrorText.text = LocaleProvider.getLocalizedString(context, languageCode, textRes)
    }

    /**
     * Pins both edges of the text to the root and clears any links to sibling views, which centers
     * the text horizontally. With a size, the localized logo is scaled to that size's dimensions
     * and drawn at the end of the text with textResWithLogo. With null, textRes is used and all
     * compound drawables are removed.
     */
    protected fun YpayButtonBinding.updateTextLayout(size: YPayLogoSize?, @StyleRes textAppearance: Int) {
        val textView = ypayText
        with(textView) {
            updateLayoutParams<ConstraintLayout.LayoutParams> {
                startToStart = binding.root.id
                endToEnd = binding.root.id
                startToEnd = ConstraintLayout.LayoutParams.UNSET
                endToStart = ConstraintLayout.LayoutParams.UNSET
            }
            TextViewCompat.setTextAppearance(this, textAppearance)

            if (size != null) {
                val drawableLogo = context.getScaledDrawable(
                    getLocalizedLogoRes(),
                    size.widthRes,
                    size.heightRes
                )
                setText(LocaleProvider.getLocalizedString(context, languageCode, textResWithLogo))
                setCompoundDrawables(null, null, drawableLogo, null)
            } else {
                setText(LocaleProvider.getLocalizedString(context, languageCode, textRes))
                setCompoundDrawables(null, null, null, null)
            }
        }
    }

    /**
     * A null margin centers the logo between the root's edges with no start margin. A value
     * anchors only the start edge, with the margin given in dp and converted to pixels; for
     * example, 16 becomes dpToPx(16).
     */
    protected fun YpayButtonBinding.applyLogoMargin(margin: Int?, yPayLogoSize: YPayLogoSize) {
        val logoView = ypayLogo
        val layoutParams = logoView.layoutParams as ConstraintLayout.LayoutParams
        if (margin == null) {
            layoutParams.startToStart = binding.root.id
            layoutParams.endToEnd = binding.root.id
            layoutParams.marginStart = 0
        } else {
            layoutParams.startToStart = binding.root.id
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
            layoutParams.marginStart = logoView.context.dpToPx(margin).toInt()
        }
        logoView.locale = if (languageCode == LanguageCode.RU) {
            YPayLogo.Locale.RU
        } else {
            YPayLogo.Locale.EN
        }
        layoutLogo(logoView, yPayLogoSize)
        // Assigning the params back makes the view lay out again with the edge and margin changes
        // made above.
        logoView.layoutParams = layoutParams
    }

    /**
     * Only sets the locale and the percentage sizing; the main logo's edge constraints are left as
     * they are.
     */
    protected fun YpayButtonBinding.applyMainLogoSize(yPayLogSize: YPayLogoSize) {
        val logoView = ypayMainLogo
        logoView.locale = if (languageCode == LanguageCode.RU) {
            YPayLogo.Locale.RU
        } else {
            YPayLogo.Locale.EN
        }
        layoutLogo(logoView, yPayLogSize)
    }

    /**
     * Every flag but clickable defaults to false, so a caller names only the parts it wants
     * visible. The logo flag controls ypayLogo, while the main logo's visibility follows loading
     * through updateLogo.
     */
    protected fun YpayButtonBinding.show(
        logo: Boolean = false,
        text: Boolean = false,
        cardNumber: Boolean = false,
        avatar: Boolean = false,
        loading: Boolean = false,
        errorText: Boolean = false,
        clickable: Boolean = true,
    ) {
        ypayLogo.isVisible = logo
        ypayText.isVisible = text
        ypayCardNumber.isVisible = cardNumber
        ypayAvatar.isVisible = avatar

        updateLogo(this, loading)
        ypayErrorText.isVisible = errorText
        root.isClickable = clickable
    }
}
