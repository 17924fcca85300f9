/*
 * Frame holding the main pay button from the inflated layout. A click on the button calls whatever
 * onMainButtonClick holds at that moment. bind sets the button state, the title and that callback
 * together.
 */
package com.yandex.pay.base.presentation.views.buttons

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import bindings.ButtonBottomBarBinding
import touch.lockTouchDuration

public class ButtonBottomBarView @JvmOverloads public constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = ButtonBottomBarBinding.inflate(LayoutInflater.from(context), this, true)
    private val mainButton: MainButton = binding.ypayButton

    init {
        with(binding) {
            ypayButton.setOnClickListener(::onButtonClick)
            // Applied once here, so it covers the button for the view's whole lifetime.
            mainButton.lockTouchDuration(Button::class.java)
        }
    }

    public var onMainButtonClick: (() -> Unit)? = null

    private fun onButtonClick(view: View) {
        // While the callback is null, before bind or after binding with null, a click does
        // nothing.
        onMainButtonClick?.invoke()
    }

    public fun bind(state: MainButton.State, title: String, onClick: (() -> Unit)?) {
        binding.ypayButton.setState(state)
        mainButtonTitle = title
        onMainButtonClick = onClick
    }

    public var mainButtonTitle: String
        get() = mainButton.title
        set(value) {
            mainButton.title = value
        }

}
