/*
 * @ColorRes lets lint check that these ids are passed where a colour resource is expected.
 */
package resources

import androidx.annotation.ColorRes
import ru.ixvaza.app.R

/** Colours of a product's availability status. */
object StatusColors {
    @ColorRes val negative: Int = R.color.status_negative
    @ColorRes val neutral: Int = R.color.status_neutral
    @ColorRes val positive: Int = R.color.status_positive
}
