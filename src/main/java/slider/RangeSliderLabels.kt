/*
 * A RangeSlider extension that sets its label behaviour to LABEL_GONE; it keeps no state, so
 * calling it again changes nothing.
 */
package slider

import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.RangeSlider

/**
 * The filter rows show the chosen bounds in their two text fields, so the slider draws no floating
 * value label over the rows above it.
 */
fun RangeSlider.fixLabelBehavior() {
    labelBehavior = LabelFormatter.LABEL_GONE
}
