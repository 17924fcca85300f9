/*
 * Shifts each ViewPager2 page sideways by twice a dimension resource times its position: with 16
 * px padding, the page at position 1 moves by -32 px.
 */
package ru.ixvaza.app.presentation.views

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import ru.ixvaza.app.R

class PagePaddingTransformer @JvmOverloads constructor(
    private val itemPaddingRes: Int = R.dimen.viewpager_padding
) : ViewPager2.PageTransformer {

    override fun transformPage(view: View, position: Float) {
        view.translationX = -(view.resources.getDimensionPixelSize(itemPaddingRes) * 2) * position
    }
}
