/*
 * Frame with the main pay button above a legal agreement text whose link part calls
 * onLicenseAgreementTextClick. bind takes a State and first shows or hides the agreement,
 * animating it open to a fixed height and filling in the linked text. It then applies the button
 * state. The title is not part of State and is set separately through mainButtonTitle. The click
 * callbacks are read only when a click happens, so they can be assigned at any time.
 */
package com.yandex.pay.base.presentation.views.buttons

import android.content.Context
import android.text.Annotation
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import animation.ViewAnimation
import animation.animateChange
import bindings.ButtonBottomBarWithAgreementBinding
import com.yandex.pay.base.R
import extensions.getDimension
import resources.ColorRes
import resources.DimenRes
import touch.lockTouchDuration

public class ButtonBottomBarWithAgreementView @JvmOverloads public constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = ButtonBottomBarWithAgreementBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    private val mainButton: MainButton = binding.barContent.ypayButton

    init {
        with(binding) {
            binding.barContent.ypayButton.setOnClickListener(::onButtonClick)
            mainButton.lockTouchDuration(Button::class.java)
        }
    }

    public var onMainButtonClick: (() -> Unit)? = null

    public var onLicenseAgreementTextClick: (() -> Unit)? = null

    private fun onButtonClick(view: View) {
        onMainButtonClick?.invoke()
    }

    private fun updateLegalVisibility(showLegal: Boolean) {
        // Showing animates only when the height differs from the target, while hiding sets the
        // height to 0 with no animation.
        binding.licenseAgreement.also { textView ->

            if (showLegal) {
                // Read from layoutParams, so a WRAP_CONTENT or MATCH_PARENT value counts as
                // different and starts the animation.
                val height: Int = textView.layoutParams.height
                val finalHeight: Int = textView.context
                    .getDimension(DimenRes.legalTextHeight)
                    .toInt()

                if (height != finalHeight) {
                    textView.animateChange(
                        ViewAnimation.Height(
                            IntArray(2) { 0 }.apply {
                                this[1] = textView.context
                                    .getDimension(DimenRes.legalTextHeight)
                                    .toInt()
                            }
                        )
                    )
                }

                // Needed for the ClickableSpan in the text to receive taps; the text is rebuilt on
                // every bind that shows it.
                textView.movementMethod = LinkMovementMethod.getInstance()
                textView.setText(getLicenseAgreementText())
            } else {
                textView.layoutParams = textView.layoutParams.apply {
                    this.height = 0
                }
            }
        }
    }

    private fun getLicenseAgreementText(): CharSequence {
        with(context) {
            // The resource must keep its styling, because both the cast to SpannedString and the
            // Annotation lookup depend on it.
            val licenseAgreementString = getText(R.string.bs_card_field_public_offer) as SpannedString
            // Mutable copy with the same text, so span offsets read from the original stay valid
            // in it.
            val annotatedString = SpannableString(licenseAgreementString)
            val annotations: Array<out Annotation>? =
                licenseAgreementString.getSpans(
                    0,
                    licenseAgreementString.length,
                    Annotation::class.java
                )

            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onLicenseAgreementTextClick?.invoke()
                }
                override fun updateDrawState(ds: TextPaint) {
                    // Keeps the link colored but not underlined.
                    ds.isUnderlineText = false
                }
            }

            // Only the first annotation with this value gets the link; without one, the text is
            // returned with no clickable part.
            annotations?.find { it.value == "license_agreement_link" }?.let { annotation ->

                annotatedString.setSpan(
                    clickableSpan,
                    licenseAgreementString.getSpanStart(annotation),
                    licenseAgreementString.getSpanEnd(annotation),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // Colors the same range as the click span with the themed link color.
                annotatedString.setSpan(
                    ForegroundColorSpan(
                        ResourcesCompat.getColor(
                            resources,
                            ColorRes.linkColor,
                            theme
                        )
                    ),
                    licenseAgreementString.getSpanStart(annotation),
                    licenseAgreementString.getSpanEnd(annotation),
                    0
                )
            }

            return annotatedString
        }
    }

    public fun bind(
        state: State,
    ) {
        // The legal text is updated first, then the button state.
        updateLegalVisibility(state.showLegal)
        with(binding) {
            barContent.ypayButton.setState(state.buttonState)
        }
    }

    public var mainButtonTitle: String
        get() = mainButton.title
        set(value) {
            mainButton.title = value
        }

    /**
     * Everything bind needs except the title: whether the agreement is shown, and the button
     * state.
     */
    public data class State(
        val showLegal: Boolean,
        val buttonState: MainButton.State,
    )
}
