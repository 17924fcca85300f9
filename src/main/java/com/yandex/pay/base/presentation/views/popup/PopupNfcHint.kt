/*
 * A TextView hint for binding a card by NFC that starts hidden. show brings it in with a fade-in,
 * and it is removed either at once by hide or by the fadeOut animation. The shown flag is false
 * only while a fade-out runs, so hide skips that state and fadeOut cannot start twice. The
 * fade-out end callback sets the flag back and hides the view.
 */
package com.yandex.pay.base.presentation.views.popup

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.extensions.getColorCompat
import utils.getDrawableCompat
import localization.Strings
import shared.SharedDrawables
import resources.ColorRes

internal class PopupNfcHint @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        background = getDrawableCompat(SharedDrawables.ypay_bg_popup_nfc_hint)
        text = context.resources.getString(Strings.ypay_bind_card_by_nfc_hint)
        setTextColor(getColorCompat(ColorRes.ypay_color_text_tertiary))
        visibility = View.GONE
        gravity = Gravity.CENTER
        // Bottom padding is 20 raw pixels, not dp.
        setPadding(0, 0, 0, 20)
    }

    private var shown = true

    fun show() {
        alpha = 0f
        visibility = View.VISIBLE
        // Setting this listener replaces whatever listener the view's animator held before.
        animate().alpha(1f).setDuration(ANIMATION_DURATION)
            .setListener(ShowAnimationListener())
        isClickable = true
    }

    fun hide() {
        if (shown) {
            visibility = View.GONE
        }
    }

    /**
     * Returns true only when it starts a fade-out, so callers can tell whether the hint was
     * visible.
     */
    fun fadeOut(): Boolean {
        if (visibility == View.VISIBLE && shown) {
            shown = false
            animate().alpha(0f).setDuration(ANIMATION_DURATION)
                .setListener(object : AnimatorListenerAdapter() {
                    // Both end overloads reset the flag and hide the view, so the hint ends GONE
                    // whichever one the platform calls.
                    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                        shown = true
                        visibility = View.GONE
                        super.onAnimationEnd(animation, isReverse)
                    }
                    override fun onAnimationEnd(animation: Animator) {
                        shown = true
                        visibility = View.GONE
                        super.onAnimationEnd(animation)
                    }
                })
            return true
        }
        return false
    }

    /**
     * Its overrides only call the adapter's empty defaults, so the fade-in has no end action.
     */
    internal class ShowAnimationListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
            super.onAnimationEnd(animation, isReverse)
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
        }
    }

    internal companion object {
        private const val ANIMATION_DURATION = 400L
    }
}
