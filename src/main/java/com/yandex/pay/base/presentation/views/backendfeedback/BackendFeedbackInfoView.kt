/*
 * Shows a feedback panel with an image, a success mark, a title and a subtitle, driven entirely by
 * show() with a kind and its texts. The init block calls show() with Loading and empty texts, so
 * the view starts with a progress animation. lastState keeps the kind between calls, so the image
 * is rebuilt only when the kind changes, while the texts are refreshed on every call.
 */
package com.yandex.pay.base.presentation.views.backendfeedback

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.content.res.ResourcesCompat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import banklogo.BankLogo
import com.yandex.pay.base.presentation.views.extentions.loadImageWith
import com.yandex.pay.base.presentation.views.extentions.loadImageWithPlaceholder
import databinding.BackendFeedbackInfoBinding
import resources.Drawables

internal class BackendFeedbackInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = BackendFeedbackInfoBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Null only before the init block's show() call finishes.
     */
    private var lastState: FeedbackKind? = null

    init {
        show(FeedbackKind.Loading, FeedbackInfo("", ""))
    }

    private fun clearBackground(imageView: ImageView) {
        imageView.background = null
    }

    private fun setCardLogo(imageView: ImageView, bankLogo: BankLogo?) {
        if (bankLogo != null) {
            // If loadImageWith returns null, the placeholder is loaded directly instead.
            imageView.loadImageWith(bankLogo.url) {
                placeholder(Drawables.placeholderLogo)
            } ?: imageView.loadImageWithPlaceholder(Drawables.placeholderLogo)
        } else {
            imageView.loadImageWithPlaceholder(Drawables.placeholderLogo)
        }
        // The Loading and Error branches clear this background so it does not stay behind after a
        // Success.
        imageView.background = ResourcesCompat.getDrawable(
            imageView.resources,
            Drawables.background,
            imageView.context.theme,
        )
    }

    fun show(state: FeedbackKind, stateDescriptor: FeedbackInfo) {
        // Compared with equals, so the Loading and Error objects match themselves and skip the
        // rebuild without restarting the animation; two Success values differ when their bankLogo
        // differs, which reloads the logo.
        if (lastState == null || state != lastState) {
            if (state is FeedbackKind.Loading) {
                // create may return null; the image is then cleared and the safe call skips
                // start().
                val drawable = AnimatedVectorDrawableCompat
                    .create(context, Drawables.progressAnimation)
                binding.ypayProgressImage.setImageDrawable(drawable)
                clearBackground(binding.ypayProgressImage)
                binding.ypayProgressSuccessMark.isVisible = false
                drawable?.start()
            } else if (state is FeedbackKind.Success) {
                setCardLogo(binding.ypayProgressImage, state.bankLogo)
                binding.ypayProgressSuccessMark.isVisible = true
            } else if (state is FeedbackKind.Error) {
                binding.ypayProgressImage.setImageResource(Drawables.errorIcon)
                clearBackground(binding.ypayProgressImage)
                binding.ypayProgressSuccessMark.isVisible = false
            }
        }
        // Runs even when the kind is unchanged, so calls with the same kind only update the texts.
        binding.title.text = stateDescriptor.title
        binding.subtitle.text = stateDescriptor.subtitle
        binding.ypayProgressImage.contentDescription = stateDescriptor.title
        lastState = state
    }

    data class FeedbackInfo(val title: String, val subtitle: String)

    /**
     * Not sealed; any other implementation matches no branch and leaves the image as it was, while
     * still becoming lastState.
     */
    interface FeedbackKind {
        object Loading : FeedbackKind
        data class Success(val bankLogo: BankLogo?) : FeedbackKind
        object Error : FeedbackKind
    }
}
