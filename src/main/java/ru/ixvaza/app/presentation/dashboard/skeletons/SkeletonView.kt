/*
 * Wraps skeleton Compose content in a FrameLayout so XML layouts and view code can place it like
 * any other view.
 */
package ru.ixvaza.app.presentation.dashboard.skeletons

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView

class SkeletonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(
    context,
    attrs,
    defStyleAttr
) {
    init {
        // Create a ComposeView to host the Compose content
        val composeView = ComposeView(context).apply {
            // Full width with wrapped height, so the composed skeleton sets the view's height.
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setContent {
                SkeletonComponent(
                    modifier = Modifier
                )
            }
        }
        // Added once in init, so each SkeletonView has one ComposeView child and needs no setup
        // from the caller.
        addView(composeView)
    }
}
