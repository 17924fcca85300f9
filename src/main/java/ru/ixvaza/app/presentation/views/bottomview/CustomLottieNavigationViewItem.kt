/*
 * Bottom navigation item drawn as a Lottie animation that reads its destination from a layout
 * attribute and drives the animation from its selection flag. Setting itemSelected runs the
 * animation forward or backward, and a click reports the item's destination to a caller-supplied
 * callback.
 */
package ru.ixvaza.app.presentation.views.bottomview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import kotlin.properties.Delegates
import navigation.SelectableNavigationItem
import resources.StyleableResources
import ru.ixvaza.app.data.model.main.NavigationEnum

@SuppressLint("CustomViewStyleable")
class CustomLottieNavigationViewItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : LottieAnimationView(context, attrs, defStyleAttr), SelectableNavigationItem {

    var navigationType: NavigationEnum = NavigationEnum.MAIN
    /**
     * Observable calls its handler on every assignment, even when the value does not change, so
     * setting true twice calls animateToSelected twice.
     */
    override var itemSelected: Boolean by Delegates.observable(false) { _, _, newValue ->
        if (newValue) animateToSelected() else animateToUnselected()
    }

    init {
        context.obtainStyledAttributes(attrs, StyleableResources.navigationItem).apply {
            // Attribute index 0 is read as an enum ordinal with default 0, so a missing attribute
            // picks the first declared entry; a stored value must lie within the entries range.
            navigationType = NavigationEnum.entries.toTypedArray()[getInt(0, 0)]
            recycle()
        }
    }

    // Plays the animation backwards unless it is already at the start
    fun animateToUnselected() {
        if(progress!=0f) {
            speed = -1.5f
            resumeAnimation()
        }
    }

    fun animateToSelected() {
        speed = 1f
        playAnimation()
    }

    fun setNavigationCallback(callback: (NavigationEnum) -> Unit) {
        setOnClickListener {
            callback(navigationType)
        }
    }
}
