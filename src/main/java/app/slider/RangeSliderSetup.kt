package app.slider

import com.google.android.material.slider.RangeSlider
import slider.fixLabelBehavior

/** The range rows' slider setup, the same as the combined price row's (fixLabelBehavior). */
fun RangeSlider.setup() = fixLabelBehavior()
