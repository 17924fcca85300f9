/*
 * Video view that takes whatever size the parent's specs give, ignoring the video's aspect ratio.
 */
package ru.ixvaza.app.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

class CenterCropVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : VideoView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With a zero default, an EXACTLY or AT_MOST spec of 1080 yields 1080, while UNSPECIFIED
        // yields 0.
        val width = getDefaultSize(0, widthMeasureSpec)
        val height = getDefaultSize(0, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }
}
