// Stand-in for PhotoView (com.github.chrisbanes:PhotoView), which no registry here serves: the
// view the gallery's layouts name; the app calls only ImageView's own members on it.
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Unlike PhotoView, it has no pinch zoom or panning.
 */
open class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : AppCompatImageView(context, attrs, defStyle)
